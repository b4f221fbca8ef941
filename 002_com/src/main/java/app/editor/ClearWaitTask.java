package app.editor;

/**
 * The task to clear the wait state.
 **/
class ClearWaitTask implements Runnable 
{
  final BarBoundsListener owner;
  
  ClearWaitTask(BarBoundsListener owner) 
  {
    this.owner = owner;
  }
  
  @Override
  public void run() 
  {
    // Only the wait flag is cleared; the status text stays as it is.
    StatusHelper.statusOf(owner.panel).setWait(false);
  }
}
