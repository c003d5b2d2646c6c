/*
 * Stand-in for the PassGuard secure keyboard SDK (cn.passguard), which is not served. An EditText
 * that keeps the characters typed (those the input regex allows, up to the maximum length) and
 * answers their MD5 (hex) and a cipher text: AES/ECB/PKCS5 of the text under the MD5 of the
 * cipher key given, as hex. The licence is only stored; no keyboard of its own is drawn (the
 * system one is used), so hide actions run when focus leaves.
 */
package cn.passguard;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PassGuardEdit extends EditText {
    public static final int KEY_CHAOS_SWITCH_VIEW = 1;

    private static String license;

    private String publicKey;
    private String cipherKey = "";
    private String inputRegex;
    private String matchRegex;
    private boolean numberPad;
    private int reorder;
    private doAction hideAction;

    public PassGuardEdit(Context context) {
        super(context);
    }

    public PassGuardEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassGuardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setLicense(String value) {
        license = value;
    }

    public void setPublicKey(String value) {
        publicKey = value;
    }

    public void useNumberPad(boolean value) {
        numberPad = value;
    }

    public void setCipherKey(String value) {
        cipherKey = value;
    }

    public void setMaxLength(int max) {
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    String c = String.valueOf(source.charAt(i));
                    if (inputRegex == null || c.matches(inputRegex)) {
                        kept.append(c);
                    }
                }
                return kept.toString();
            }
        }, new InputFilter.LengthFilter(max)});
    }

    public void setClip(boolean value) {
        setLongClickable(value);
    }

    public void setButtonPress(boolean value) {
    }

    public void setButtonPressAnim(boolean value) {
    }

    public void setWatchOutside(boolean value) {
    }

    public void setInputRegex(String value) {
        inputRegex = value;
    }

    public void setMatchRegex(String value) {
        matchRegex = value;
    }

    public void setReorder(int value) {
        reorder = value;
    }

    public void setKeyBoardHideAction(doAction action) {
        hideAction = action;
    }

    public void initPassGuardKeyBoard() {
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(android.view.View v, boolean hasFocus) {
                if (!hasFocus && hideAction != null) {
                    hideAction.doActionFunction();
                }
            }
        });
    }

    public String getMD5() {
        try {
            return hex(MessageDigest.getInstance("MD5").digest(getText().toString().getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    public String getRSAAESCiphertext() {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(cipherKey.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            return hex(cipher.doFinal(getText().toString().getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
