package io.onestar.autowifi;

public final class R {
    private R() {
    }
}
