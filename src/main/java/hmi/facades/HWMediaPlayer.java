/*
 * Plays audio files on two independent channels, master and slave, either through a pair of
 * MediaPlayer objects or, in buffer mode, through a pair of 16 kHz mono 16-bit streaming
 * AudioTrack objects fed by worker threads. init picks the mode and builds one pair. play sends a
 * path to one side. In player mode it resets, prepares and starts that player synchronously under
 * a shared lock. In buffer mode it records the path and a pending flag under the track's monitor,
 * wakes that side's worker, and creates the worker on first use; the worker reads the WAV file and
 * writes its PCM data chunk by chunk. pause, resume, stop and setVolume act on whichever of the
 * four objects exist, and release frees them and ends the workers.
 */
package hmi.facades;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.media.MediaPlayer;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;

public class HWMediaPlayer 
{
	
	/**
	 * Used only as the monitor that serializes play, pause, resume, stop and setVolume; its text
	 * is never read.
	 */
	private String	   mPlayFileSyn 			 = "Play File Synchronized";
	
	/**
	 * play returns eMediaPlayStatus_Failed in player mode while setMediaPlayState has set the
	 * state to OFF.
	 */
	private static final int	MEDIAPALY_STATE_OFF 		= 0;
	private static final int	MEDIAPALY_STATE_ON  		= 1;
	private static final float MAX_VOLUME = 1f;
	
	public static final int eMediaPlayStatus_Succeed = 0;
	public static final int eMediaPlayStatus_Failed = 1;
	
	
	private MediaPlayer		mMasterMediaPlayer  		= 	null;
	private MediaPlayer		mSlaveMediaPlayer   		= 	null;
	private int				mMediaPlayState				=   MEDIAPALY_STATE_ON;
	
	private HWOnPlaySoundListenerInterface  mOnPlaySoundListener = null;
	
	/**
	 * Kept so that play can rebuild the players or tracks with the same stream after release() has
	 * dropped them.
	 */
	private int				mStreamType 				= AudioManager.STREAM_MUSIC;
	/**
	 * Each instance has its own buffers. They are allocated on the first
	 * buffer-mode play.
	 */
	private byte[]	mMasterVoiceBuffer 			= null;
	private byte[]	mSlaveVoiceBuffer 			= null;
	private AudioTrack	mMasterAudioTrack 			= null;
	private AudioTrack	mSlaveAudioTrack 			= null;
	private Thread			mMasterAudioTrackThread 	= null;
	private Thread			mSlaveAudioTrackThread 		= null;
	/**
	 * A clip is loaded with a single read into a buffer of 524288 bytes, so at most 524244 PCM
	 * bytes follow the 44-byte header: about 16.4 s at 16000 samples/s times 2 bytes.
	 */
	private final int		mVoiceBufferSize       			= 1024*512;
	private String			mMasterVoiceFileName 		= null;
	private String			mSlaveVoiceFileName 		= null;
	/**
	 * Each pending flag is set by play and cleared by its worker at the moment the worker takes
	 * the file name.
	 */
	private boolean			bMasterhasTask 				= false;
	private boolean			bSlavehasTask 				= false;
	private boolean			bPlayMemoryBuf 				= false;
	private int				iErrorCounter 				= 0;
	/**
	 * Twice the platform minimum. It is used both as the track buffer size and as the byte count
	 * of every write call, on both sides.
	 */
	private int				iPcmMinBufferSize			= 0;
	/**
	 * Set by play when a new clip arrives while the track is playing. The worker then abandons the
	 * current clip and reads the newer file name.
	 */
	private boolean			bMasterInterruptTask		= false;
	private boolean			bSlaveInterruptTask			= false;
	/**
	 * When true, the slave worker waits until the master track is no longer playing before it pads
	 * and stops its own track.
	 */
	private boolean			bSlaveAudioDelayStop		= false;
	/**
	 * Bytes written to a track after each clip and before stop(). Guarded by the instance monitor,
	 * both here in the setter and in the workers.
	 */
	private byte[]			mDelayEmptyData				=	null;
	
	/**
	 * Recorded by pause() so that resume() restarts only the players that pause() itself halted.
	 */
	private boolean			bMasterMediaPaused			= false;
	private boolean			bSlaveMediaPaused			= false;
	
	private OnMyErrorListener myErrorListener = new OnMyErrorListener();


/**
 * Copies the file in 1444-byte chunks and prints the running byte total. A missing source does
 * nothing. Any exception is printed and swallowed. The output stream is closed in the inner
 * finally even when closing the input throws.
 */
public void copyFile(String oldPath, String newPath) { 
      try 
      { 
          int bytesum = 0; 
          int byteread = 0; 
          File oldfile = new File(oldPath); 
          if (oldfile.exists()) { //文件存在时 
              InputStream inStream = new FileInputStream(oldPath); //读入原文件 
              FileOutputStream fs = null;
              try {
              fs = new FileOutputStream(newPath);
              byte[] buffer = new byte[1444];
              while ( (byteread = inStream.read(buffer)) != -1) { 
                  bytesum += byteread; //字节数 文件大小 			
                  System.out.println(bytesum); 
                  fs.write(buffer, 0, byteread); 
              } 
              } finally {
                  try { inStream.close(); } finally { if (fs != null) fs.close(); }
              }
          } 
      } 
      catch (Exception e) 
      { 
          System.out.println("复制单个文件操作出错"); 
          e.printStackTrace(); 

      } 

  } 
  
  /**
   * Records the stream type and the mode, then builds either the two players or the two tracks,
   * never both. All three constructors go through here; the no-argument one uses the music stream
   * in player mode.
   */
  public void init(int streamType, boolean bPlayMemoryBuffer)
  {
	  mStreamType     = streamType;
	  setPlayMemoryBuf(bPlayMemoryBuffer);
	  if(false == bPlayMemoryBuffer)
	  {
		  initMediaPlayer(mStreamType);
	  }
	  else
	  {
		  initAudioTrack(mStreamType);
	  }
  }
  
  public HWMediaPlayer()
  {
	  init(AudioManager.STREAM_MUSIC, false);
  }
  public HWMediaPlayer(int streamType){
	  init(streamType, false);
			
}
  public HWMediaPlayer(int streamType, boolean bPlayMemoryBuffer){
	  init(streamType, bPlayMemoryBuffer);
  } 

  

public AudioTrack getMasterAudioTrack() {
	return mMasterAudioTrack;
}
public MediaPlayer getMasterMediaPlayer() {
	return mMasterMediaPlayer;
}


public int getMediaPlayState() {
	return mMediaPlayState;
}


public HWOnPlaySoundListenerInterface getOnPlaySoundListener() {
	return mOnPlaySoundListener;
}


public AudioTrack getSlaveAudioTrack() {
	return mSlaveAudioTrack;
}


public MediaPlayer getSlaveMediaPlayer() {
	return mSlaveMediaPlayer;
}

public byte[] getDelayEmptyData()
{
	return mDelayEmptyData;
}

public int getVolume() {
	return 0;
}

/**
 * True only on API level 24. In that case play takes the buffer path even when buffer mode was not
 * chosen at init.
 */
private boolean isPlayMemoryBufer()
{
	  if(Build.VERSION.SDK_INT == 24)
	  {
		  return true;
	  }
	  else
	  {
	   		return false;
	  }  
}

/**
 * Both tracks use identical format and buffer size. Only the master's size is stored, and both
 * workers read that stored value for their chunk size.
 */
public void initAudioTrack(int streamType)
{
	//for master
	 iPcmMinBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT)*2;
	 mMasterAudioTrack =  new AudioTrack(streamType,
										  16000,
										  AudioFormat.CHANNEL_CONFIGURATION_MONO,
										  AudioFormat.ENCODING_PCM_16BIT, 
										  iPcmMinBufferSize, 
										  AudioTrack.MODE_STREAM
									     );
	//for slave
	 int iSlavePcmMinBufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT)*2;
	 mSlaveAudioTrack =  new AudioTrack(streamType,
														  16000,
														  AudioFormat.CHANNEL_CONFIGURATION_MONO,
														  AudioFormat.ENCODING_PCM_16BIT, 
														  iSlavePcmMinBufferSize, 
														  AudioTrack.MODE_STREAM);
}
/**
 * One prepared listener and one completion listener are shared by both players, so their callbacks
 * cannot tell which side fired. The error listener is attached later, in play.
 */
public void initMediaPlayer(int streamType)
{
   	HWOnPreparedListener		currentOnPreparedListener 	=	new HWOnPreparedListener();
   	HWOnCompletionListener		currentOnCompletionListener =	new HWOnCompletionListener();
   	
	//set for master
    mMasterMediaPlayer = new MediaPlayer();
    mMasterMediaPlayer.setAudioStreamType(streamType);
    mMasterMediaPlayer.setVolume(MAX_VOLUME, MAX_VOLUME);		
    mMasterMediaPlayer.setOnPreparedListener(currentOnPreparedListener); 
    mMasterMediaPlayer.setOnCompletionListener(currentOnCompletionListener);
    //set for  slave
    mSlaveMediaPlayer = new MediaPlayer();
    mSlaveMediaPlayer.setAudioStreamType(streamType);
    mSlaveMediaPlayer.setVolume(MAX_VOLUME, MAX_VOLUME);		
    mSlaveMediaPlayer.setOnPreparedListener(currentOnPreparedListener);
    mSlaveMediaPlayer.setOnCompletionListener(currentOnCompletionListener);	    
}


/**
 * Checks the two players and then the two tracks, and stops at the first that reports playing;
 * true if any of them is.
 */
public boolean isPalying()
{
	boolean bPlaying = false;
	if(mMasterMediaPlayer != null)
	{
		bPlaying = mMasterMediaPlayer.isPlaying();
	}
	if((bPlaying == false) && (mSlaveMediaPlayer != null))
	{
		bPlaying = mSlaveMediaPlayer.isPlaying();
	}
	if((bPlaying == false) && (mMasterAudioTrack != null))
	{
		bPlaying = (mMasterAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
	}
	if((bPlaying == false) && (mSlaveAudioTrack != null))
	{
		bPlaying = (mSlaveAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
	}
	return bPlaying;
}

public boolean isPlayMemoryBuf()
{
	return bPlayMemoryBuf;
}

public boolean isSlaveAudioDelayStop() {
	return bSlaveAudioDelayStop;
}

/**
 * Pauses only objects that are currently playing. Players are flagged for resume(); tracks need no
 * flag because resume() reads their PAUSED state back.
 */
public int pause() 
{
	synchronized(mPlayFileSyn)
	{
		if((mMasterMediaPlayer != null) &&
			(mMasterMediaPlayer.isPlaying() == true))
		{
			mMasterMediaPlayer.pause();  
			bMasterMediaPaused = true;
		}
		 
		if((mSlaveMediaPlayer != null) &&
		   (mSlaveMediaPlayer.isPlaying() == true))
		{
			mSlaveMediaPlayer.pause();    
			bSlaveMediaPaused = true;
		}
		if((mMasterAudioTrack != null) &&
			(mMasterAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING))
		{
			mMasterAudioTrack.pause();  
		}
		
		if((mSlaveAudioTrack != null) &&
		   (mSlaveAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING))
		{
			mSlaveAudioTrack.pause();    
		}
		return 0;
	}
}

public int play(String strFilePathNameTTS, boolean bSlave) 
{
	MediaPlayer currentPlay = null;
	
	// Player mode needs an existing player for the chosen side; if the master is missing, both are
	// rebuilt first. A null player or an OFF state fails at once.
	if(true != bPlayMemoryBuf)
	{
		if(mMasterMediaPlayer == null)
		{
			initMediaPlayer(mStreamType);
		}
		currentPlay = (bSlave == false)?mMasterMediaPlayer:mSlaveMediaPlayer;
		boolean isMediaNull = (currentPlay == null);
		boolean isMediaStop = (getMediaPlayState() == MEDIAPALY_STATE_OFF);
		if(isMediaNull == true || isMediaStop == true)
		{
			return eMediaPlayStatus_Failed;			
		}
	}
    try 
    {
    	
    	synchronized(mPlayFileSyn)
   		{
	        // The player path blocks the caller. It stops any current clip, clears the pause flag
	        // so a later resume() cannot restart the old clip, and resets to idle, which
	        // setDataSource requires. prepare() waits until the file is ready; a bad path throws
	        // and ends in the catch below.
	        if((false == isPlayMemoryBufer()) && (false == bPlayMemoryBuf))
	        {
	   		    if(currentPlay.isPlaying() == true)
	   		    {
	   		    	currentPlay.stop();
	   		    	sleepThread(50);
	   		    }
			    if(bSlave) { bSlaveMediaPaused = false; } else { bMasterMediaPaused = false; }
			    currentPlay.reset();
			    currentPlay.setDataSource(strFilePathNameTTS);
			    currentPlay.setOnErrorListener(myErrorListener);
			    currentPlay.prepare();
			    currentPlay.start(); 
			}
	        else
	        {
	        	// The buffer path rebuilds the tracks if they were released, and allocates each
	        	// side's buffer once and keeps it.
	        	if(null == mMasterAudioTrack)
	        	{
	        		initAudioTrack(mStreamType);
	        	}
	        	//use buffer mode
				if(mMasterVoiceBuffer == null)
				{
					mMasterVoiceBuffer = new byte[mVoiceBufferSize];
				}
				if(mSlaveVoiceBuffer == null)
				{
					mSlaveVoiceBuffer = new byte[mVoiceBufferSize];
				}
				
				if(false == bSlave)
				{
					synchronized(mMasterAudioTrack)
					{
						// A request marks its own side as pending. The file name is written
						// under the track lock that the worker reads it under.
						bMasterhasTask = true; 
						mMasterVoiceFileName = strFilePathNameTTS;
						
						// An interrupt is requested only while the track is already playing, so
						// that the worker's write loop drops the clip it is on.
						if((mMasterAudioTrack != null) &&
							(mMasterAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) 
						{
							bMasterInterruptTask = true;
						}
						
						// Wakes a worker that is waiting in its idle loop on this same monitor.
						mMasterAudioTrack.notifyAll();						
					}
				  }
				else
				{
					synchronized(mSlaveAudioTrack)
					{
						bSlavehasTask  = true;
						mSlaveVoiceFileName = strFilePathNameTTS;
						
						if((mSlaveAudioTrack != null) &&
								(mSlaveAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) 
						{
							bSlaveInterruptTask = true;
						}
						
						mSlaveAudioTrack.notifyAll();
					}
				}
				
				
				// A worker thread is created on the first request for its side after init or
				// release(). It then loops until release(), waiting on its track's monitor between clips.
				if((mMasterAudioTrackThread == null) && 
				   (true == bMasterhasTask))
				{		
					mMasterAudioTrackThread = new Thread(
						new Runnable() 
						{
							public void run() 
							{
								// Runs until release() clears the thread field, at which point
								// this comparison fails after the current pass.
								while(Thread.currentThread() == mMasterAudioTrackThread)
								{
									try 
									{
										// Idles while no request is pending, waiting on the track
										// monitor that play notifies.
										while(bMasterhasTask == false)
										{
											synchronized(mMasterAudioTrack)
											{
												mMasterAudioTrack.notifyAll();
												mMasterAudioTrack.wait();
											}
										}

										// Starts the track only when it is not already playing;
										// otherwise the outer loop goes round again without
										// reading any file.
										if((bMasterhasTask == true) &&
										   (mMasterAudioTrack != null) && 
										   (mMasterAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING))  
										{
											mMasterAudioTrack.play();  
										}
										else
										{
											continue;
										}

										while(true)
										{
											File currentFile = null;
											// Reading the name and clearing the flag under the
											// lock that play writes under means a request landing
											// between the two steps cannot be lost.
											synchronized(mMasterAudioTrack)
											{
												currentFile = new File(mMasterVoiceFileName);
												bMasterhasTask = false;
											}

											if (currentFile.exists())
											{
												FileInputStream fis = null;
												fis = new FileInputStream(currentFile);

												int iSamplePosition = 0;
												int iSizeTotal		= 0;
												int iSizeRead       = 0;
												final int iPcmBufSizePerRound = iPcmMinBufferSize;

												// Bytes 40 to 43 are read little-endian as the data
												// length.
												iSizeRead   = fis.read(mMasterVoiceBuffer);
												// data size field at the end of the 44-byte WAV header
												iSizeTotal =   (      (mMasterVoiceBuffer[40] &0xff)) |
															   (((mMasterVoiceBuffer[41] &0xff)) << 8) |
															   (((mMasterVoiceBuffer[42] &0xff)) << 16)|
															   (((mMasterVoiceBuffer[43] &0xff)) << 24) ; 
												// Falls back to the bytes actually read minus 44
												// when the header length is non-positive or exceeds
												// them. A 1,000,000-byte data field with a full
												// 524288-byte read gives 524244. An empty file reads
												// -1, which gives -45, so nothing is written.
												if((iSizeTotal <= 0) || (iSizeTotal > (iSizeRead - 44)))
												{
													iSizeTotal = iSizeRead - 44;
												}

												while(
														((iSizeTotal > 0)) &&
														(false == bMasterInterruptTask)
													 )   
												{
													// Handles the last partial chunk. With 2048-byte
													// chunks and 5000 data bytes, offsets 0 and 2048 are
													// written whole; at 4096 the chunk would pass 5000,
													// so buffer bytes 5044 to 6187 are zeroed and a full
													// chunk is written with a silent tail. If padding
													// would run past the buffer, the tail is not
													// written.
													if((iSamplePosition + iPcmBufSizePerRound) > iSizeTotal)
													{
														// pad the last chunk with silence
														if((iSamplePosition + 44 + iPcmBufSizePerRound) <= mVoiceBufferSize)
														{
															byte[]tmpBuffer = mMasterVoiceBuffer;
															Arrays.fill(tmpBuffer, iSizeTotal + 44, iSamplePosition + 44 + iPcmBufSizePerRound, (byte)0);
															mMasterAudioTrack.write(mMasterVoiceBuffer, iSamplePosition + 44, iPcmBufSizePerRound);
														}

														break;
													}

													mMasterAudioTrack.write(mMasterVoiceBuffer, iSamplePosition + 44, iPcmBufSizePerRound);
													iSamplePosition += iPcmBufSizePerRound;
													// Ends the clip on an interrupt, on reaching the
													// data length exactly, or on reaching the end of the
													// buffer.
													if(   (true == bMasterInterruptTask)
														||(iSamplePosition == iSizeTotal)
														||(iSamplePosition >= (mVoiceBufferSize - 44))
													  )
													{    
														break;
													}
												}

												fis.close();

												// After an interrupt the flag is cleared and the
												// inner loop reads the newest file name without
												// stopping the track. A finished clip, or a missing
												// file, leaves the loop so the track is padded and
												// stopped.
												if(bMasterInterruptTask == true)
												{
													bMasterInterruptTask = false;
													continue;
												}
												else
												{
													break;
												}
											}
											else
											{
												break;
											}
										}

										// append the delay padding data before stopping
										synchronized(HWMediaPlayer.this)
										{
											if((mDelayEmptyData != null) && (mDelayEmptyData.length > 0))
											{
												mMasterAudioTrack.write(mDelayEmptyData, 0, mDelayEmptyData.length);
											}
										}

										// In streaming mode stop() lets the data already written
										// finish, so the delay padding lengthens the audible tail.
										mMasterAudioTrack.stop(); 

										// The task flag was cleared when the file name was read, so
										// a request that arrived since then stays pending.
										bMasterInterruptTask = false;
									}
									catch(Exception ex)
									{
										// Any failure, including the interrupt sent by release(),
										// is printed and the track is stopped if playing; the
										// outer loop then decides whether to continue.
										ex.printStackTrace();

										if((mMasterAudioTrack != null) && (mMasterAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) 
										{
											mMasterAudioTrack.stop();
										}
									}
								}
							}   //end of running
						}        //end of runnable 
					);
					mMasterAudioTrackThread.start();
				}

				if((mSlaveAudioTrackThread == null) && 
				   (true == bSlavehasTask))
				{		
					// Mirrors the master worker, using the slave's buffer, flags, file name and
					// track. It adds one step: an optional wait on the master track before
					// stopping.
					mSlaveAudioTrackThread = new Thread(
						new Runnable() 
						{
							public void run() 
							{
								while(Thread.currentThread() == mSlaveAudioTrackThread)
								{
									try 
									{
										while(bSlavehasTask == false)
										{
											synchronized(mSlaveAudioTrack)
											{
												mSlaveAudioTrack.notifyAll();
												mSlaveAudioTrack.wait();
											}
										}

										if((bSlavehasTask == true) &&
										   (mSlaveAudioTrack != null) && 
										   (mSlaveAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_PLAYING))  
										{
											mSlaveAudioTrack.play();  
										}
										else
										{
											continue;
										}

										while(true)
										{
											File currentFile = null;
											synchronized(mSlaveAudioTrack)
											{
												currentFile = new File(mSlaveVoiceFileName);
												bSlavehasTask = false;
											}

											if (currentFile.exists())
											{
												FileInputStream fis = null;
												fis = new FileInputStream(currentFile);

												int iSamplePosition = 0;
												int iSizeTotal		= 0;
												int iSizeRead       = 0;
												final int iPcmBufSizePerRound = iPcmMinBufferSize;

												iSizeRead   = fis.read(mSlaveVoiceBuffer);
												// data size field at the end of the 44-byte WAV header
												iSizeTotal =   (      (mSlaveVoiceBuffer[40] &0xff)) |
															   (((mSlaveVoiceBuffer[41] &0xff)) << 8) |
															   (((mSlaveVoiceBuffer[42] &0xff)) << 16)|
															   (((mSlaveVoiceBuffer[43] &0xff)) << 24) ; 

												// Same fallback as the master: the bytes read minus
												// 44 when the header length is non-positive or
												// larger than what was read.
												if((iSizeTotal <= 0) || (iSizeTotal > (iSizeRead - 44)))
												{
													iSizeTotal = iSizeRead - 44;
												}

												while(
														((iSizeTotal > 0)) &&
														(false == bSlaveInterruptTask)
													 )   
												{
													if((iSamplePosition + iPcmBufSizePerRound) > iSizeTotal)
													{
														// pad the last chunk with silence
														if((iSamplePosition +44 + iPcmBufSizePerRound) <= mVoiceBufferSize)
														{
															byte[]tmpSlaveBuffer = mSlaveVoiceBuffer;
															Arrays.fill(tmpSlaveBuffer, iSizeTotal + 44, iSamplePosition + 44 + iPcmBufSizePerRound, (byte)0);
															mSlaveAudioTrack.write(mSlaveVoiceBuffer, iSamplePosition + 44, iPcmBufSizePerRound); 
														}
														break;
													}

													mSlaveAudioTrack.write(mSlaveVoiceBuffer, iSamplePosition + 44, iPcmBufSizePerRound);
													iSamplePosition += iPcmBufSizePerRound;
													if(   (true == bSlaveInterruptTask)
														||(iSamplePosition == iSizeTotal)
														||(iSamplePosition >= (mVoiceBufferSize - 44))
														)
													{    
														break;
													}
												}

												fis.close();

												if(bSlaveInterruptTask == true)
												{
													bSlaveInterruptTask = false;
													continue;
												}
												else
												{
													break;
												}
											}
											else
											{
												break;
											}
										}

										// wait for the master track to finish playing
										if(true == bSlaveAudioDelayStop)
										{    
											// Polls every 5 ms until the master track leaves the
											// PLAYING state, so the slave stops no earlier than
											// that.
											while(mMasterAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)
											{
												Thread.sleep(5);
											}
										}

										// append the delay padding data before stopping
										synchronized(HWMediaPlayer.this)
										{
											if(mDelayEmptyData != null && mDelayEmptyData.length > 0)
											{
												mSlaveAudioTrack.write(mDelayEmptyData, 0, mDelayEmptyData.length);
											}
										}

										mSlaveAudioTrack.stop(); 

										bSlaveInterruptTask = false;
									}
									catch(Exception ex)
									{
										ex.printStackTrace();

										if((mSlaveAudioTrack != null) && (mSlaveAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING)) 
										{
											mSlaveAudioTrack.stop();
										}
									}
								}
							}
						}
					);
				
				
					mSlaveAudioTrackThread.start();
				}
			}
 
	        
	        
   		}
	}
	catch(Exception ex)
	{
		// Only errors raised on the calling thread arrive here, such as those from the player
		// path; errors inside the workers never change this return value.
		ex.printStackTrace();
		return eMediaPlayStatus_Failed;
	}
    return eMediaPlayStatus_Succeed;
}

/**
 * The thread fields are cleared before anything else so that each worker's loop test fails. The
 * players and tracks are then released, and the interrupts wake any worker blocked in wait(). A
 * later play rebuilds what it needs.
 */
public void release() 
{
	Thread oldMasterThread = mMasterAudioTrackThread;
	Thread oldSlaveThread  = mSlaveAudioTrackThread;
	mMasterAudioTrackThread = null;
	mSlaveAudioTrackThread  = null;
	if(mMasterMediaPlayer != null)
	{
	    mMasterMediaPlayer.release();
	    mMasterMediaPlayer = null;
	}
	if(mSlaveMediaPlayer != null)
	{
		mSlaveMediaPlayer.release(); 
		mSlaveMediaPlayer = null;
	}
	if(mMasterAudioTrack != null)
	{
		mMasterAudioTrack.release();
		mMasterAudioTrack = null;
	}
	if(mSlaveAudioTrack != null)
	{
		mSlaveAudioTrack.release();
		mSlaveAudioTrack = null;
	}
	if(oldMasterThread != null)
	{
		oldMasterThread.interrupt();
	}
	if(oldSlaveThread != null)
	{
		oldSlaveThread.interrupt();
	}
}


/**
 * Restarts players only if pause() flagged them, then clears both flags either way. Tracks resume
 * only from the PAUSED state.
 */
public int resume()
{
	synchronized(mPlayFileSyn)
	{
		if((mMasterMediaPlayer != null) &&
		   (bMasterMediaPaused == true))
		{
			mMasterMediaPlayer.start();  
		}
		bMasterMediaPaused = false;
		
		if((mSlaveMediaPlayer != null) &&
		   (bSlaveMediaPaused == true))
		{
			mSlaveMediaPlayer.start(); 
		}
		bSlaveMediaPaused = false;
		
		if((mMasterAudioTrack != null) &&
			(mMasterAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED))
		{
			mMasterAudioTrack.play();  
		}
		
		if((mSlaveAudioTrack != null) &&
		(mSlaveAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PAUSED))
		{
			mSlaveAudioTrack.play(); 
		}
		return 0;
	}
}

/**
 * Takes the instance monitor that the workers hold while writing this padding, so they never see a
 * half-finished change.
 */
public void setDelayEmptyData(byte[] currentDelayEmptyData)
{
	synchronized(this)
	{
	   mDelayEmptyData = currentDelayEmptyData;
	}
}


public void setMasterMediaPlayer(MediaPlayer masterMediaPlayer) {
	this.mMasterMediaPlayer = masterMediaPlayer;
}


public void setMediaPlayState(int mediaPlayState) {
	this.mMediaPlayState = mediaPlayState;
}

public void setOnPlaySoundListener(
		HWOnPlaySoundListenerInterface onPlaySoundListener) {
	this.mOnPlaySoundListener = onPlaySoundListener;
}

public void setPlayMemoryBuf(boolean b)
{
	bPlayMemoryBuf = b;
}

public void setSlaveAudioDelayStop(boolean bSlaveAudioDelayStop) {
	this.bSlaveAudioDelayStop = bSlaveAudioDelayStop;
}

public void setSlaveMediaPlayer(MediaPlayer slaveMediaPlayer) {
	this.mSlaveMediaPlayer = slaveMediaPlayer;
}

/**
 * Applies the same gains to every existing player and track, using setStereoVolume for the tracks.
 */
public void setVolume(float leftVolume, float rightVolume) {
	synchronized(mPlayFileSyn)
	{
		if(null != mMasterMediaPlayer)
		{
			mMasterMediaPlayer.setVolume(leftVolume, rightVolume);
		}
		if(null != mSlaveMediaPlayer)
		{
			mSlaveMediaPlayer.setVolume(leftVolume, rightVolume);
		}
		
		if(null != mMasterAudioTrack)
		{
			mMasterAudioTrack.setStereoVolume(leftVolume, rightVolume);
		}
		if(null != mSlaveAudioTrack)
		{
			mSlaveAudioTrack.setStereoVolume( leftVolume, rightVolume);
		}
	}
}

/**
 * Returns 0 after a full sleep, and 1 when the time is not positive or the sleep is interrupted.
 */
public int sleepThread(long lSleepTime)
{
	if(lSleepTime > 0)
	{
	        try 
	        {
	          	 Thread.sleep(lSleepTime);
	         } 
	              
	         catch (InterruptedException e) 
	         {
	               e.printStackTrace();
	               return 1;
	         }
	        return 0;
	}
	 return 1;
}
/**
 * Resets both players to idle so a later play can set a new data source, and stops the tracks only
 * if they are playing. The workers' flags are left unchanged.
 */
public int stop() 
{
	synchronized(mPlayFileSyn)
	{
		if((mMasterMediaPlayer != null) && (mMasterMediaPlayer.isPlaying() == true))
		{
			mMasterMediaPlayer.stop();  
		}

		if(mMasterMediaPlayer != null)
		{
			mMasterMediaPlayer.reset();
			bMasterMediaPaused = false;
		 }
		if((mSlaveMediaPlayer != null) && (mSlaveMediaPlayer.isPlaying() == true))
		{
			mSlaveMediaPlayer.stop();  
		}

		if(mSlaveMediaPlayer != null)
		{
		   mSlaveMediaPlayer.reset();
		   bSlaveMediaPaused = false;
		 }

		if((mMasterAudioTrack != null) &&
			(mMasterAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING))
		{
			mMasterAudioTrack.stop();
		}
		
		if((mSlaveAudioTrack != null) &&
		   (mSlaveAudioTrack.getPlayState() == AudioTrack.PLAYSTATE_PLAYING))
		{
			mSlaveAudioTrack.stop();
		}
				
		return 0;
	}
}
/**
 * OnPlaySoundBegin fires from onPrepared and OnPlaySoundFinish fires from onCompletion, so these
 * callbacks come from the players only, not from the buffer path.
 */
public interface HWOnPlaySoundListenerInterface 
{
	public void OnPlaySoundBegin() ;
	public void OnPlaySoundFinish() ;
}
public class HWOnPreparedListener 
	implements android.media.MediaPlayer.OnPreparedListener 
{
	
	@Override
	public void onPrepared(MediaPlayer arg0) 
	{
		if(mOnPlaySoundListener != null)
		{
			mOnPlaySoundListener.OnPlaySoundBegin();
		}
	}
}
public class HWOnCompletionListener 
	implements android.media.MediaPlayer.OnCompletionListener 
{
	
	@Override
	public void onCompletion(MediaPlayer arg0) 
	{
		if(mOnPlaySoundListener != null)
		{
			mOnPlaySoundListener.OnPlaySoundFinish();
		}
	}
}

/**
 * Each MEDIA_ERROR_UNKNOWN bumps the counter, and buffer mode is switched on from the third such
 * error: the counter is 0, 1 and then 2 when checked. Returning false lets the player go on to
 * call its completion listener.
 */
public class OnMyErrorListener
		 implements android.media.MediaPlayer.OnErrorListener 
{
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		if(what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
		{
			bPlayMemoryBuf = (iErrorCounter > 1);
			iErrorCounter++;
		}
		return false;
	}
}
}
