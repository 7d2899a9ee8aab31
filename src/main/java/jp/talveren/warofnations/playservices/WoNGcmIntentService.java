/*
 * Specializes GcmIntentService by naming WoNActivity as its target class.
 */
package jp.talveren.warofnations.playservices;

import jp.talveren.warofnations.WoNActivity;

public class WoNGcmIntentService extends GcmIntentService {
	
	@Override
	protected Class getTargetClass() {
		return WoNActivity.class;
	}
	
}
