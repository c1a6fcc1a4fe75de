// Stand-in for the Infer annotation library's config hook (a forked React Native dependency).
package com.facebook.infer.horn;

/** Holds the one registered {@link c_2} that the annotation checks ask. */
public class a_2 {
    private static volatile c_2 sProvider;

    public static void b(c_2 provider) {
        sProvider = provider;
    }

    /** Whether a failed check throws; false until a provider is registered. */
    public static boolean a() {
        c_2 provider = sProvider;
        return provider != null && provider.a();
    }
}
