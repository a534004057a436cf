// Stand-in for the recorder library's in-memory stream output.
package unnamed;

public interface StreamSink {
}
