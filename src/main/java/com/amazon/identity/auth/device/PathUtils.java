package com.amazon.identity.auth.device;

import android.content.Context;

/**
 * 文件路径操作类。
 *
 */
public final class PathUtils {

    /**
     * 基础路径与路径的组合
     */
    public static final class PathPair {
        public final String base;
        public final String path;

        public PathPair(final String base, final String prefix, final String path) {
            this.base = base;
            this.path = path;
        }
    }


    /**
     * 拼接路径
     *
     * @param context 上下文
     * @param base    基础路径
     * @param path    路径
     * @return base 被 PathFilter 接受时返回 path；否则返回：base + "/" + path
     */
    public static String resolvePath(final Context context, final String base, final String path) {
        // When PathFilter accepts base, base is dropped entirely and path is returned unchanged.
        if (PathFilter.matches(context, base)) {
            return path;
        }

        return base + "/" + path;
    }


    /**
     * 拼接路径
     *
     * @param base 基础路径
     * @param path 路径
     * @return base 为 null 时返回 path；否则返回：base + "/" + path
     */
    public static String joinPath(final String base, final String path) {
        if (base == null) {
            return path;
        }

        // No slashes are trimmed: base "a" and path "b" give "a/b", but base "a/" gives "a//b".
        return String.format("%s/%s", base, path);
    }
}
