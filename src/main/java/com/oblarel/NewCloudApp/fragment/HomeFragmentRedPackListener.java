/*
 * Adapts HomeFragment to the red-pack dialog callback: each getPosition call, with the clicked
 * view and the dialog, is passed straight to the fragment's _lambda$loadData$0 method.
 */
package com.oblarel.NewCloudApp.fragment;

import android.app.Dialog;
import android.view.View;

import com.oblarel.NewCloudApp.views.Dialogs;

final class HomeFragmentRedPackListener implements Dialogs.RedPackDialogIface {

    private final HomeFragment fragment;

    private HomeFragmentRedPackListener(final HomeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The constructor is private, so this factory is the only way to get an instance.
     */
    public static Dialogs.RedPackDialogIface create(final HomeFragment fragment) {
        return new HomeFragmentRedPackListener(fragment);
    }

    @Override
    public void getPosition(final View view, final Dialog dialog) {
        this.fragment._lambda$loadData$0(view, dialog);
    }

}
