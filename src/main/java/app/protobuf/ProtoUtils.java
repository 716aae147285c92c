/*
 * Provides the protobuf marshaller: marshallerFor builds a ProtoMarshaller bound to a message
 * type's parser, whose a wraps a message in a ProtoInputStream and whose b turns an InputStream
 * back into a message. b tries three paths in order. First it hands back the message of an unread
 * ProtoInputStream with the same parser, then it reads a D_2 stream reporting 1 byte to 4 MiB into
 * a per-thread cached array, and otherwise it parses straight from the stream. All parses use the
 * shared extensionRegistry.
 */
package app.protobuf;

import c7.D_2;
import c7.F_2;

import com.google.common.base.Preconditions;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import io.grpc.w_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

/**
 * Utility methods for using protobuf with gRPC.
 */
public abstract class ProtoUtils {

	public static F_2.c_2 marshallerFor(MessageLite defaultInstance) {
		// -1 leaves CodedInputStream's own recursion limit in place, since b only sets a limit of
		// zero or more.
		return new ProtoMarshaller(defaultInstance, -1);
	}

	/**
	 * The default registry for extensions.
	 */
	volatile static ExtensionRegistryLite extensionRegistry = ExtensionRegistryLite
			.getEmptyRegistry();
	
	// Checked exceptions are rethrown without being declared.
	static long copy(InputStream from, OutputStream to) {
	    try {
	    Preconditions.checkNotNull(from, "inputStream cannot be null!");
	    Preconditions.checkNotNull(to, "outputStream cannot be null!");
	    // Copies in 8192-byte chunks until read returns -1 and returns the byte count, which
	    // ProtoInputStream.b narrows to int.
	    byte[] buf = new byte[8192];
	    long total = 0;
	    while (true) {
	      int r = from.read(buf);
	      if (r == -1) {
	        break;
	      }
	      to.write(buf, 0, r);
	      total += r;
	    }
	    return total;
	    } catch (Throwable t) {
	      throw rethrow(t);
	    }
	  }

	private static final class ProtoMarshaller implements F_2.c_2 {
		
	    private final int recursionLimit;
		private final MessageLite defaultInstance;
		private final Parser parser;
		/**
		 * Each thread gets its own buffer, and the weak reference lets the collector reclaim it;
		 * e.g. a cached 1000-byte array serves a 500-byte message, while a 2000-byte message
		 * replaces it.
		 */
		private static final ThreadLocal<Reference<byte[]>> bufferCache = new ThreadLocal<Reference<byte[]>>();
		
		public java.io.InputStream wrapMessage(MessageLite message) {
			return new ProtoInputStream(message, parser);
		}
		
		ProtoMarshaller(MessageLite defaultInstance, int recursionLimit) {
			this.defaultInstance = Preconditions.checkNotNull(defaultInstance,
					"defaultInstance cannot be null");
			
			parser = defaultInstance.getParserForType();
	        this.recursionLimit = recursionLimit;
		}

	    private MessageLite parseMessage(CodedInputStream stream) throws InvalidProtocolBufferException {
	        MessageLite message = (MessageLite) parser.parseFrom(stream, extensionRegistry);
		    try {
		        // A last tag of 0 means parsing reached the end of input rather than stopping at
		        // an end-group tag; otherwise the partly parsed message is attached to the
		        // exception.
		        stream.checkLastTagWas(0);
		        return message;
		      } catch (InvalidProtocolBufferException ex) {
		        ex.setUnfinishedMessage(message);
		        throw ex;
		      }
	      }
		
		@Override
		public InputStream a(Object o) {
		    return wrapMessage((MessageLite) o);
		}

	    @Override
	    @SuppressWarnings("unchecked")
		public MessageLite b(InputStream stream) {
	        if (stream instanceof ProtoInputStream) {
	          ProtoInputStream protoStream = (ProtoInputStream) stream;
	          // Identity comparison: only a stream created with this very parser instance
	          // qualifies, and after it has been read, parsing continues from whatever the stream
	          // still holds.
	          if (protoStream.getParser() == parser) {
	            try {
	              return protoStream.getMessage();
	            } catch (IllegalStateException ignore) {
	              // Stream must have been read from.
	            }
	          }
	        }
	        // Otherwise, a generic parsing is needed.

	        // Optimized path: a stream of known length is read into a cached byte array.
                try {
                    CodedInputStream cis = null;
		      if (stream instanceof D_2) {
		          int size = stream.available();
		          if (size > 0 && size <= 4 * 1024 * 1024) {
		            Reference<byte[]> ref;
		            // buf should not be used after this method has returned.
		            byte[] buf;
		            if ((ref = bufferCache.get()) == null
		                || (buf = ref.get()) == null || buf.length < size) {
		              buf = new byte[size];
		              bufferCache.set(new WeakReference<byte[]>(buf));
		            }
		            int remaining = size;
		            while (remaining > 0) {
		              int n = stream.read(buf, size - remaining, remaining);
		              if (n == -1) {
		                // Should not happen, but inadequate buffer size will be caught below.
		                break;
		              }
		              remaining -= n;
		            }
		            // This RuntimeException is not one of the caught types, so it leaves b
		            // unchanged.
		            if (remaining != 0) {
		              throw new RuntimeException("size inaccurate: " + size + " != " + (size - remaining));
		            }
		           cis = CodedInputStream.newInstance(buf, 0, size);
		          } else if (size == 0) {
		            // An empty message parses to the default instance.
		            return defaultInstance;
		          }
		        }
	            // Fall through to the generic path.
		    if (cis == null)
		    	cis = CodedInputStream.newInstance(stream);
	        // Removing the size limit lets messages larger than CodedInputStream's default be
	        // parsed.
	        cis.setSizeLimit(Integer.MAX_VALUE);
	        if (recursionLimit >= 0)
	        	cis.setRecursionLimit(recursionLimit);
	        return parseMessage(cis);
                }
                catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    throw w_2.t.r("Invalid protobuf byte sequence")
                        .q(invalidProtocolBufferException).d();
                }
                catch (IOException ex) {
                    throw new RuntimeException(ex);
                }
	      }
	}
	
	  /**
	   * The cast to T is erased at run time, so t is thrown unchanged and no throws clause is
	   * required; callers write throw rethrow(t) because the method never returns.
	   */
	  static private <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
		    throw (T) t;
		  }
}
