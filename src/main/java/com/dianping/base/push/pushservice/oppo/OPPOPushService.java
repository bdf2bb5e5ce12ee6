package com.dianping.base.push.pushservice.oppo;

import com.dianping.base.push.pushservice.MZPushService;

/**
 * OPPO channel service: shows the message it is started with, as the Meizu channel's does.
 */
public class OPPOPushService extends MZPushService {
}
