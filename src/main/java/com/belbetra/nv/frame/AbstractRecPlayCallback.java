/*
 * Abstract base implementing HPVoiceAPI.HPReCIsCanPlayInterface, adding no members of its own.
 */
package com.belbetra.nv.frame;

import hmi.packages.HPVoiceAPI;

public abstract class AbstractRecPlayCallback implements HPVoiceAPI.HPReCIsCanPlayInterface{
}
