/*
 * Wraps a fragment factory and runs it again on each fragment() call.
 */
package com.valteza.studios.malyalamvideostatus.utilsfile

import androidx.fragment.app.Fragment

/** One page of the launcher's pager. */
class Screen(private val factory: () -> Fragment) {
    fun fragment(): Fragment = factory()
}
