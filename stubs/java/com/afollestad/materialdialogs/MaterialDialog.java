// Stand-in for material-dialogs' com.afollestad.materialdialogs.MaterialDialog: a plain AlertDialog with content text or an item list and two buttons.
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Unlike the library's MaterialDialog, which is itself a Dialog, this stub wraps an AlertDialog
 * and offers only show, dismiss and isShowing.
 */
public class MaterialDialog {
    private final AlertDialog dialog;

    private MaterialDialog(final Builder b) {
        final Context context = b.context;
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        View view;
        // When items are set, the content text is not shown, unlike in the library, which shows
        // the content above the list.
        if (b.items != null) {
            ListView list = new ListView(context);
            list.setAdapter(new ArrayAdapter<CharSequence>(context, android.R.layout.simple_list_item_1, b.items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    if (b.itemColor != null) {
                        ((TextView) row).setTextColor(b.itemColor);
                    }
                    return row;
                }
            });
            list.setOnItemClickListener((parent, itemView, position, id) -> {
                if (b.listCallback != null) {
                    b.listCallback.onSelection(this, itemView, position, b.items.get(position));
                }
                dismiss();
            });
            view = list;
        } else {
            TextView text = new TextView(context);
            text.setPadding(pad, pad, pad, pad);
            text.setTextSize(16);
            text.setText(b.content);
            if (b.contentColor != null) {
                text.setTextColor(b.contentColor);
            }
            text.setGravity(b.contentGravity == GravityEnum.CENTER ? Gravity.CENTER
                    : b.contentGravity == GravityEnum.END ? Gravity.END : Gravity.START);
            view = text;
        }
        if (b.backgroundColor != null) {
            view.setBackgroundColor(b.backgroundColor);
        }
        ab.setView(view);
        if (b.positiveText != null) {
            ab.setPositiveButton(b.positiveText, (d, which) -> {
                if (b.onPositive != null) {
                    b.onPositive.onClick(this, DialogAction.POSITIVE);
                }
            });
        }
        if (b.negativeText != null) {
            ab.setNegativeButton(b.negativeText, null);
        }
        dialog = ab.create();
        dialog.setCancelable(b.cancelable);
        dialog.setCanceledOnTouchOutside(b.canceledOnTouchOutside);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private CharSequence content;
        private Integer contentColor;
        private GravityEnum contentGravity = GravityEnum.START;
        private Integer backgroundColor;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private List<CharSequence> items;
        private Integer itemColor;
        private ListCallback listCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder contentColor(int color) {
            this.contentColor = color;
            return this;
        }

        public Builder contentColorRes(int colorRes) {
            return contentColor(context.getResources().getColor(colorRes));
        }

        public Builder contentGravity(GravityEnum gravity) {
            this.contentGravity = gravity;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * colorRes is ignored, and this stub shows no title at all, unlike the library, which
         * colors its title.
         */
        public Builder titleColorRes(int colorRes) {
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder items(Collection<?> collection) {
            items = new ArrayList<>();
            for (Object item : collection) {
                items.add(String.valueOf(item));
            }
            return this;
        }

        public Builder itemColorRes(int colorRes) {
            this.itemColor = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.listCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
