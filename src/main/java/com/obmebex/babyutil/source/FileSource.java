package com.obmebex.babyutil.source;

/**
 * A file to read from.
 */
public interface FileSource {
}
