/*
 * Declares a single operation that turns argument strings into a parsed CommandLine.
 */
package app.cli;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Options;

public interface OptionParser {
    CommandLine parse(Options options, String[] arguments, boolean stopAtNonOption);
}
