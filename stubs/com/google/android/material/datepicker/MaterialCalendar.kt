/*
 * Stand-in for Material's MaterialCalendar: the date picker's page, with its day grid's frame. No
 * screen uses one yet; the accessibility delegate reads it.
 */
package com.google.android.material.datepicker

import android.view.View
import androidx.fragment.app.Fragment

class MaterialCalendar : Fragment() {
    lateinit var dayFrame: View
}
