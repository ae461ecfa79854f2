/*
 * Plain holder for a dialog's title and message, carried as Message.obj.
 */
package com.fensaria.sdota;

public class DialogMessage {
    public String title;
    public String msg;
}
