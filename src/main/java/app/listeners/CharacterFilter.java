/*
 * Drops typed or pasted characters that appear in a forbidden set, following Android's InputFilter
 * rules. A null return keeps the input unchanged, and any other return replaces the inserted
 * range. Kind 0 checks against the owner's forbiddenText, and every other kind checks against a
 * fixed set of punctuation and newline. For example, inserting "a;b" under the fixed set returns
 * "ab".
 */
package app.listeners;

import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

/**
 * InputFilter that drops forbidden characters: kind=0 uses the owner's
 * list of forbidden characters, otherwise a fixed list.
 */
public final class CharacterFilter implements InputFilter {

    /**
     * Both branches dereference owner, so it must not be null even when the fixed set is used.
     */
    public final int kind;
    public final CharFilterProvider owner;

    public CharacterFilter(CharFilterProvider owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        switch (kind) {
            case 0:
                // Collects only the allowed characters from source[start, end), each checked as a
                // one-character string.
                StringBuilder builder = new StringBuilder(end - start);
                CharSequence result = builder;
                boolean keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    if (!owner.forbiddenText.contains(String.valueOf(codePoint))) {
                        builder.append(codePoint);
                    } else {
                        keepOriginal = false;
                    }
                }
                // Returning null tells the framework to accept the source unchanged, which avoids
                // copying text when nothing was removed.
                if (keepOriginal) {
                    return null;
                }
                // Keeps styling on the filtered text by copying the spans that fall in the first
                // builder.length() characters of the source range onto the result at offset 0.
                if (source instanceof Spanned) {
                    SpannableString filtered = new SpannableString(result);
                    TextUtils.copySpansFrom((Spanned) source, start, start + builder.length(), null, filtered, 0);
                    return filtered;
                }
                return result;

            default:
                StringBuilder filtered2 = new StringBuilder(end - start);
                result = filtered2;
                keepOriginal = true;
                for (int i = start; i < end; i++) {
                    char codePoint = source.charAt(i);
                    owner.getClass();
                    // The fixed set is semicolon, hash, ampersand, exclamation mark, braces,
                    // square brackets and newline.
                    if (!";#&!{}[]\n".contains(String.valueOf(codePoint))) {
                        filtered2.append(codePoint);
                    } else {
                        keepOriginal = false;
                    }
                }
                if (keepOriginal) {
                    return null;
                }
                if (source instanceof Spanned) {
                    SpannableString filtered = new SpannableString(result);
                    TextUtils.copySpansFrom((Spanned) source, start, start + filtered2.length(), null, filtered, 0);
                    return filtered;
                }
                return result;
        }
    }
}
