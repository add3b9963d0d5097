/*
 * Stand-in for androidx.navigation's fragment-ktx findNavController: the NavController of the
 * activity that shows the fragment.
 */
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavHost

/**
 * Only the activity is asked. The library searches the fragment's parents and view first.
 */
fun Fragment.findNavController(): NavController = (requireActivity() as NavHost).navController
