// Stand-in for material-dialogs' com.afollestad.materialdialogs.GravityEnum: horizontal placement of dialog text.
package com.afollestad.materialdialogs;

public enum GravityEnum {
    START, CENTER, END
}
