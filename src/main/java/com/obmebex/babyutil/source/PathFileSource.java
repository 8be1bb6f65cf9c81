package com.obmebex.babyutil.source;

/**
 * A file given by its path.
 */
public class PathFileSource implements FileSource {

    private final String path;

    public PathFileSource(String path) {
        this.path = path;
    }
}
