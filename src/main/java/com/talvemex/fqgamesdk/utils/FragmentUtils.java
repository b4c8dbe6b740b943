/*
 * Swaps the fragment shown in a container view for another and pushes the change onto the back
 * stack, so pressing Back restores the previous fragment.
 */
package com.talvemex.fqgamesdk.utils;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentUtils {
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, @IdRes int replaceId){
        AppUtils.checkNotNull(fragmentManager);
        AppUtils.checkNotNull(fragment);

        // commit schedules the transaction rather than running it immediately, and it throws
        // IllegalStateException if called after the activity has saved its state.
        fragmentManager.beginTransaction().replace(replaceId, fragment).addToBackStack(null).commit();
    }
}
