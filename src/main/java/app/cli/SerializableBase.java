/*
 * Abstract base that gives subclasses Serializable with a fixed serialVersionUID of 1.
 */
package app.cli;

import java.io.Serializable;

public abstract class SerializableBase implements Serializable {
    private static final long serialVersionUID = 1;
}
