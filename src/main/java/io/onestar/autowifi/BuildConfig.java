package io.onestar.autowifi;

public final class BuildConfig {
}
