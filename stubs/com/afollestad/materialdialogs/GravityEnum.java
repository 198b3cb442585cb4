// Stand-in for material-dialogs 0.9 GravityEnum: text gravity of a MaterialDialog's title and content.
package com.afollestad.materialdialogs;

/**
 * Only CENTER here; the library also has START and END.
 */
public enum GravityEnum { CENTER }
