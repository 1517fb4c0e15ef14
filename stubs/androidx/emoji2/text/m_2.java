// Stand-in for an emoji2 internal (EmojiCompat's per-span processing callback, package-private in
// the real library): CharFilterProvider.d is that callback in the merged source.
package androidx.emoji2.text;

public interface m_2 {
    boolean d(CharSequence charSequence, int start, int end, s_2 emojiInfo);

    Object b();
}
