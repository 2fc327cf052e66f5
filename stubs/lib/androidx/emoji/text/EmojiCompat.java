// Stand-in for androidx.emoji (androidx.emoji:emoji), not the library: it hands every call on to the served
// androidx.emoji2 EmojiCompat, its successor.
package androidx.emoji.text;

import androidx.annotation.NonNull;

public class EmojiCompat {
    private static volatile EmojiCompat sInstance;
    private final androidx.emoji2.text.EmojiCompat delegate;

    private EmojiCompat(androidx.emoji2.text.EmojiCompat delegate) {
        this.delegate = delegate;
    }

    public static EmojiCompat init(@NonNull Config config) {
        EmojiCompat instance = new EmojiCompat(androidx.emoji2.text.EmojiCompat.init(config.delegate));
        sInstance = instance;
        return instance;
    }

    /** Throws IllegalStateException when init was not called. */
    public static EmojiCompat get() {
        EmojiCompat instance = sInstance;
        if (instance == null) {
            throw new IllegalStateException("EmojiCompat is not initialized. Please call EmojiCompat.init() first");
        }
        return instance;
    }

    public int getLoadState() {
        return delegate.getLoadState();
    }

    /** Throws IllegalStateException until the emoji font has loaded. */
    public CharSequence process(@NonNull CharSequence charSequence) {
        return delegate.process(charSequence);
    }

    public abstract static class Config {
        final androidx.emoji2.text.EmojiCompat.Config delegate;

        protected Config(androidx.emoji2.text.EmojiCompat.Config delegate) {
            this.delegate = delegate;
        }
    }
}
