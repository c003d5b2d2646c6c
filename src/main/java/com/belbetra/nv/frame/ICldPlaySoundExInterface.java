/*
 * Abstract class implementing HPVoiceAPI.HPReCPlaySoundExInterface without adding members.
 */
package com.belbetra.nv.frame;

import hmi.packages.HPVoiceAPI;

public abstract class ICldPlaySoundExInterface implements HPVoiceAPI.HPReCPlaySoundExInterface {

}
