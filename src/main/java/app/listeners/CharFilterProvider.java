/*
 * Implements m_2 and Gson's ObjectConstructor, and keeps a variant code and a string chosen by its
 * constructor. Its methods use that string in two ways: d() rejects a span of text exactly equal
 * to it, and construct() throws it as the message of a JsonIOException. createInputFilters() pairs
 * a CharacterFilter built on this instance with a length cap.
 */
package app.listeners;

import android.text.InputFilter;
import android.text.TextUtils;

import androidx.emoji2.text.m_2;
import androidx.emoji2.text.s_2;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;
import model.MessageHolder;

public final class CharFilterProvider implements m_2, ObjectConstructor<Object> {
    public final int variant;
    public String forbiddenText;

    public CharFilterProvider(String str, int i) {
        this.variant = i;
        this.forbiddenText = str;
    }

    /**
     * Returns two filters in this order: a CharacterFilter built with this provider, then a
     * LengthFilter that limits input to i characters.
     */
    public InputFilter[] createInputFilters(int i) {
        return new InputFilter[]{new CharacterFilter(this, 0), new InputFilter.LengthFilter(i)};
    }

    @Override
    public Object b() {
        return this;
    }

    @Override
    public boolean d(CharSequence charSequence, int start, int end, s_2 emojiInfo) {
        // Returns false only when the text from start to end equals forbiddenText exactly, after
        // updating c on the given s_2. Any other span returns true.
        if (TextUtils.equals(charSequence.subSequence(start, end), this.forbiddenText)) {
            // keep the two low flag bits and set the exclusion bit
            emojiInfo.c = (emojiInfo.c & 3) | 4;
            return false;
        }
        return true;
    }

    @Override
    public Object construct() {
        // Both paths throw JsonIOException with forbiddenText as its message, so construct() never
        // returns an object for any variant.
        switch (this.variant) {
            case 2:
                throw new JsonIOException(this.forbiddenText);
            default:
                throw new JsonIOException(this.forbiddenText);
        }
    }

    /**
     * Variant 4, with the holder's message as the string.
     */
    public CharFilterProvider(MessageHolder messageHolder) {
        this.variant = 4;
        this.forbiddenText = messageHolder.message;
    }

    /**
     * Variant 0, with a fixed set of punctuation characters and a newline as the string.
     */
    public CharFilterProvider() {
        this.variant = 0;
        this.forbiddenText = ";#&!@_{}[]\n";
    }
}
