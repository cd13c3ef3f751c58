// Stand-in for the Bukkit API: a command that plugin.yml declares, with its executor.
package org.bukkit.command;

public class Command {
	final String usage;
	CommandExecutor executor;

	public Command(String usage) {
		this.usage = usage;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	//runs the executor; when it returns false the sender is shown the usage
	public void execute(CommandSender sender, String label, String[] args) {
		// A command with no executor throws here; Bukkit's executor defaults to the owning plugin.
		if (!executor.onCommand(sender, this, label, args))
			sender.sendMessage(usage.replace("<command>", label));
	}
}
