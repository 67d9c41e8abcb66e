/*
 * Sends an am broadcast for the given action through a RootTools shell on its own thread, allowing
 * up to 30 seconds; any exception is swallowed.
 */
package com.rentanex.easyfonts;

final class BroadcastThread extends Thread
{
	final MainActivity activity;
	private final String action;

	BroadcastThread(MainActivity activity, String action)
	{
		super();
		this.activity = activity;
		this.action = action;
	}

	@Override
	public final void run()
	{
		try
		{
			com.stericson.RootTools.RootTools.sendShell("am broadcast -a " + action, 30 * 1000);
		} catch (Exception e)
		{
		}
	}
}
