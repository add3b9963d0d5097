package app.audio

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.media.source.MediaLibrary

/** A view model of the library: MainActivity's factory hands it the [dataSource] once made. */
open class MediaLibraryViewModel(application: Application) : AndroidViewModel(application) {
    lateinit var dataSource: MediaLibrary
}
