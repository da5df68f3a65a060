package com.belbevo.theclassofone.utils;

import android.content.DialogInterface;

public class Listeners {

    /** The two buttons of the app's message dialogs. */
    public interface DialogListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);
    }

    /** Clicks on list rows; the second argument tells which list or action the click came from. */
    public interface ItemClickListener {
        void onItemClick(Object object, Object id);

        void onItemLongClick(Object object, Object id);

        /** Called by option rows when an option is chosen; lists without options ignore it. */
        default void onOptionSelected(boolean selected, Object data) {
        }
    }
}
