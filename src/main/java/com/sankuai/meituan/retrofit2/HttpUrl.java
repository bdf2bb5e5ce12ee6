/*
 * Wraps a java.net.URI that parse has checked to be an absolute http or https URL with a host and
 * a non-empty path. resolve and Builder.build both pass their results through parse, so every
 * instance keeps those rules. Retrofit's Builder uses parse to check its base URL.
 */
package com.sankuai.meituan.retrofit2;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * An http or https URL.
 */
public final class HttpUrl {

    private final URI uri;

    private HttpUrl(URI uri) {
        this.uri = uri;
    }

    /**
     * Returns null when the string is not a well-formed http or https URL.
     */
    public static HttpUrl parse(String url) {
        if (url == null) {
            return null;
        }
        try {
            // Surrounding whitespace is trimmed before parsing.
            URI uri = new URI(url.trim());
            String scheme = uri.getScheme();
            // Only absolute http or https URLs with a host pass; a relative path or a mailto link
            // returns null.
            if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) || uri.getHost() == null) {
                return null;
            }
            // An empty path is the root, so relative links resolve under the host.
            if (uri.getRawPath() == null || uri.getRawPath().isEmpty()) {
                uri = new URI(uri.getScheme() + "://" + uri.getRawAuthority() + "/"
                        + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
            }
            return new HttpUrl(uri);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    /**
     * Resolves a link against this URL: an absolute URL stands as is, a path with a leading slash
     * replaces this path, any other path is appended to this path's last directory.
     */
    HttpUrl resolve(String link) {
        try {
            return parse(uri.resolve(new URI(link)).toString());
        } catch (URISyntaxException e) {
            // A link that is not valid URI syntax gives null, just as a resolved result that parse
            // rejects does.
            return null;
        }
    }

    public URI uri() {
        return uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }

    public static final class Builder {

        private String scheme;

        private String host;

        private String encodedPath;

        private String query;

        public Builder() {
        }

        public Builder scheme(String scheme) {
            this.scheme = scheme;
            return this;
        }

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        /**
         * The path is placed directly after the host, so it must start with '/'; null gives the
         * root.
         */
        public Builder encodedPath(String encodedPath) {
            this.encodedPath = encodedPath;
            return this;
        }

        public Builder query(String query) {
            this.query = query;
            return this;
        }

        public HttpUrl build() {
            if (scheme == null || host == null) {
                throw new IllegalStateException(scheme == null ? "scheme == null" : "host == null");
            }
            String url = scheme + "://" + host
                    + (encodedPath != null ? encodedPath : "/") + (query != null ? "?" + query : "");
            HttpUrl httpUrl = parse(url);
            if (httpUrl == null) {
                // A string that parse rejects, such as one with a scheme other than http or https,
                // fails here.
                throw new IllegalArgumentException("Illegal URL: " + url);
            }
            return httpUrl;
        }
    }
}
