package com.sankuai.meituan.mapfoundation.starship;

/** Request pieces of the starship client. */
public final class HttpRequest {
    private HttpRequest() {
    }

    /** A request body: its content type and bytes. */
    public static final class Body {
        public final String contentType;
        public final byte[] content;

        Body(String contentType, byte[] content) {
            this.contentType = contentType;
            this.content = content == null ? new byte[0] : content;
        }
    }

    public static final class BodyCreator {
        private BodyCreator() {
        }

        public static Body create(String contentType, byte[] content) {
            return new Body(contentType, content);
        }
    }
}
