/*
 * Notification payload with a slot per common type; obtain() allocates a fresh instance.
 */
package com.synenix.flutter_esign.notifacation;

public class Params {

    public Object _obj;
    public double _double;
    public long _long;
    public int _int;
    public String _str;

    public static Params obtain(){
        return new Params();
    }

}
