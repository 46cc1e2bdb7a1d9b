package com.amazon.mosaic.common.lib.component

/**
 * Interface for any object that can run a command.
 */
public interface CommandRunner {
    /**
     * Executes a given command.
     * @param command The command to execute.
     * @return True if the command was successfully executed, false otherwise.
     */
    public fun runCommand(command: Command): Boolean
}
