package io.branch.referral.util

import io.branch.referral.j

object e {


    /**
     * Helper method to check availability of dependency
     * @param className name of the class
     * @return boolean value denoting class availability
     */
    @JvmStatic
    fun a(className: String): Boolean {
        var isDependencyAvailable = false
        // Only ClassNotFoundException is caught; other failures while loading or initializing the
        // class reach the caller.
        try {
            Class.forName(className)
            isDependencyAvailable = true
        } catch (e: ClassNotFoundException) {
            j.l("Could not find " + className + ". If expected, import the dependency into your app.")
        }
        return isDependencyAvailable
    }
}
