/*
 * On a click, builds a check_full_screen action. When the remote behind the device has a channel,
 * it picks a reply action by the action's name and sends the reply's text to that channel's device
 * through the remote's own transport.
 */
package unnamed;

import android.view.View;

import galmevel.connect.example.Device;

public final class ActionSendClickListener implements View.OnClickListener
{
	final Device device;

	public ActionSendClickListener(final Device device)
	{
		this.device = device;
	}

	@Override
	public final void onClick(View view)
	{
		Action action = Action.create("check_full_screen");
		action.setFlag(false);
		Remote tvdev = Device.getDevice(this.device);

		if (tvdev.channel != null)
		{
			// Throws IllegalArgumentException when the action holds no response, since the reply
			// must carry it.
			if ((action == null) || (action.response == null))
			{
				throw (new IllegalArgumentException("action is null or action contains no response"));
			}

			Action response = null;

			// Each known name maps to its name with _response appended, except message, which is
			// answered with message; any other name sends nothing.
			if (action.name == "get_duration")
			{
				response = Action.create("get_duration_response");
			}
			else if (action.name == "check_full_screen")
			{
				response = Action.create("check_full_screen_response");
			}
			else if (action.name == "mute")
			{
				response = Action.create("mute_response");
			}
			else if (action.name == "unmute")
			{
				response = Action.create("unmute_response");
			}
			else if (action.name == "pause")
			{
				response = Action.create("pause_response");
			}
			else if (action.name == "play")
			{
				response = Action.create("play_response");
			}
			else if (action.name == "full_screen")
			{
				response = Action.create("full_screen_response");
			}
			else if (action.name == "origin")
			{
				response = Action.create("origin_response");
			}
			else if (action.name == "get_volumn")
			{
				response = Action.create("get_volumn_response");
			}
			else if (action.name == "message")
			{
				response = Action.create("message");
			}

			if (response != null)
			{
				response.response = action.response;
				byte[] data = response.toString().getBytes();
				tvdev.device.send(data, tvdev.channel.device);
			}
		}
	}
}
