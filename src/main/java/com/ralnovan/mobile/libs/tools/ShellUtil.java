/*
 * Starts sh, or su when root is asked, writes the command followed by exit to its stdin, reads
 * stdout to the end, then waits for the exit code.
 */
package com.ralnovan.mobile.libs.tools;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Runs one shell command, as root through su when asked.
 */
public class ShellUtil {
    public static class CommandResult {
        public final int result;
        public final String output;

        CommandResult(int result, String output) {
            this.result = result;
            this.output = output;
        }
    }

    /**
     * Output is the command's standard output, trimmed; "" when the shell can't be run.
     */
    public static CommandResult execCommand(String command, boolean root) {
        try {
            Process process = Runtime.getRuntime().exec(root ? "su" : "sh");
            // Closing stdin after the exit line lets the shell end once the command has finished.
            try (OutputStream stdin = process.getOutputStream()) {
                stdin.write((command + "\nexit\n").getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Stdout is read to the end before waitFor, so a command with long output does not
            // stall on a full stdout pipe.
            try (InputStream stdout = process.getInputStream()) {
                CommandRunner.copyStream(stdout, out);
            }
            return new CommandResult(process.waitFor(), out.toString(StandardCharsets.UTF_8.name()).trim());
        } catch (Exception e) {
            Logger.error(e);
            // Any failure, including su being absent or the wait being interrupted, gives result
            // -1 and empty output.
            return new CommandResult(-1, "");
        }
    }
}
