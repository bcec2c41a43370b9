/*
 * Service-side implementation of the push engine binder; it forwards start, stop and setLevel to
 * the PushClient held by PushMessageService.
 */
package unnamed;

import galmevel.push.PushMessageService;

public final class PushEngineBinder extends PushEngineStub {
	final PushMessageService service;

	public PushEngineBinder(PushMessageService service) {
		this.service = service;
	}

	@Override
	public final void stop() {
		PushMessageService.getPushClient(service).stop();
	}

	@Override
	public final void start() {
		PushMessageService.getPushClient(service).start();
	}

	@Override
	public final void setLevel(int level) {
		PushMessageService.getPushClient(service).setLevel(level);
	}
}
