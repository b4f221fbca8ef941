package com.fenbetix.protocol;

/*
 * Manages a list of listeners. Listeners can be added or removed.
 *
 */
public class ListenerManager
{
    private Object lock = new Object();

	/**
	 * This array is replaced on each add or remove, never resized in place. It is null until the
	 * first add and may later be empty.
	 */
	protected MessageListener _listeners [] = null;
	/*
	 * Adds a listener to the listeners list.
	 * @param listener The listener to add.
	 */
	public void addListener(MessageListener listener)
	{
        synchronized(lock)
		{
			if(_listeners == null)
			{
				_listeners = new MessageListener[1];
				_listeners[0] = listener;
				return;
			}

			//First check if the listener already exists
			for(int i=0; i<_listeners.length; i++)
			{
				// Matching is by identity, so a listener is stored at most once and adding it
				// again does nothing.
				if(_listeners[i] == listener)
				{
					return; //the listener already exists, just return
				}
			}

			//Now allocate a new array and add the listener
			final int size = _listeners.length;
			MessageListener newListeners [] = new MessageListener [size + 1];
			System.arraycopy(_listeners, 0, newListeners, 0, size);
			newListeners[size] = listener;
			_listeners = newListeners;
		}
	}
	/*
	 * Remove a listener from the listeners list.
	 * @param listener The listener to remove.
	 */
	public void removeListener(MessageListener listener)
	{
        synchronized(lock)
		{
			if(_listeners == null)
				return;

			for(int i=0; i<_listeners.length; i++)
			{
				if(_listeners[i] == listener)
				{
					// Null marks the slot. The passes below count the survivors and copy them into
					// an exactly sized array. Removing an absent listener still rebuilds an equal
					// array.
					_listeners[i] = null;
				}
			}

			//Now allocate a new array and copy the rest of the listeners
			//into it.
			int k = 0;
			for(int i=0; i<_listeners.length; i++)
			{
				if(_listeners[i] != null)
					k ++;
			}
			MessageListener newListeners [] = new MessageListener[k];

			k = 0;
			for(int i=0; i<_listeners.length; i++)
			{
				if(_listeners[i] != null)
				{
					newListeners[k] = _listeners[i];
					k++;
				}
			}
			_listeners = newListeners;
		}
	}
	/*
	 * Checks if any listener exists for the instanse.
	 * @return Returns true if listener(s) added before via addListener(Listener)
	 */
	protected boolean listenerExists()
	{
        synchronized(lock)
		{
			return !(_listeners == null || _listeners.length == 0);
		}
	}
	/*
	 * Notifies the listeners that a message has arrived.
	 * @param msg The message object that arrived.
	 */
	public void notifyListeners(Result msg)
    {
		notifyListeners(new Result[]{msg});
	}
	/*
	 * Notifies the listeners that messages have arrived.
	 * @param msgs The message objects that arrived.
	 */
	public void notifyListeners(Result msgs [])
	{
        // Callbacks run while holding the lock. Each listener gets every message, in order, before
        // the next listener gets any.
        synchronized(lock)
		{
			if(_listeners == null)
				return;

			for(int i=0; i<_listeners.length; i++)
			{
				MessageListener listener = _listeners[i];
				for(int j=0; j<msgs.length; j++)
				{
					listener.handleMsg(this, msgs[j]);
				}
			}
		}
	}

    public static boolean toggleFlag;
    public static boolean flag, flowFlag;
    public static boolean licensed;
}
