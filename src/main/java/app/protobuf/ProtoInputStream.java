/*
 * Carries a protobuf message as an InputStream and serializes it only when bytes are needed.
 * Calling read() or a read(byte[]) shorter than the message turns it into a ByteArrayInputStream.
 * Calling b, or a read long enough to take the whole message, writes it out at once and leaves the
 * stream empty. getMessage works only before any of these, which lets ProtoUtils take the message
 * back without reparsing it.
 */
package app.protobuf;

import c7.D_2;
import c7.s_2;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An {@link InputStream} backed by either a protobuf message or a byte array stream, with the
 * ability to get the message.
 */
final class ProtoInputStream extends InputStream implements s_2, D_2 {

    private final Parser parser;
    private MessageLite message;
    private ByteArrayInputStream byteStream;

    ProtoInputStream(MessageLite message, Parser parser) {
        this.message = message;
        this.parser = parser;
    }

    @Override
    public int available() {
        // Gives the exact serialized size while the message is held.
        if (message != null) {
            return message.getSerializedSize();
        } else if (byteStream != null) {
            return byteStream.available();
        }
        return 0;
    }

    @Override
    public int b(OutputStream target) throws IOException {
        int written = 0;
        if (message != null) {
            written = message.getSerializedSize();
            message.writeTo(target);
            // Clearing the message marks the stream as consumed, so later reads return -1 and
            // available() reports 0.
            message = null;
        } else if (byteStream != null) {
            written = (int) ProtoUtils.copy(byteStream, target);
            byteStream = null;
        }
        return written;
    }

    MessageLite getMessage() {
        if (message != null) {
            return message;
        }
        throw new IllegalStateException("message not available");
    }

    Parser getParser() {
        return parser;
    }

    @Override
    public int read() {
        if (message != null) {
            byteStream = new ByteArrayInputStream(message.toByteArray());
            message = null;
        }
        return byteStream != null ? byteStream.read() : -1;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (message != null) {
            int size = message.getSerializedSize();
            if (size == 0) {
                message = null;
                byteStream = null;
                return -1;
            }
            // e.g. a 10-byte message read with len 16 is written straight into b at off and
            // returns 10, while with len 4 it falls back to the byte stream and returns the first
            // 4; checkNoSpaceLeft confirms exactly size bytes were written.
            if (len >= size) {
                CodedOutputStream stream = CodedOutputStream.newInstance(b, off, size);
                message.writeTo(stream);
                stream.flush();
                stream.checkNoSpaceLeft();

                message = null;
                byteStream = null;
                return size;
            } else {
                byteStream = new ByteArrayInputStream(message.toByteArray());
                message = null;
            }
        }
        return byteStream != null ? byteStream.read(b, off, len) : -1;
    }
}
