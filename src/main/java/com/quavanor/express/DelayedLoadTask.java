/*
 * Runnable that treats the activity's isBusy flag as a two-step gate. A run while the flag is
 * clear only sets it; a run while it is set calls showBottle.
 */
package com.quavanor.express;

class DelayedLoadTask implements Runnable
{
    final PlpActivity activity;

    DelayedLoadTask(PlpActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.isBusy)
        {
            if (activity.bottle != null)
            {
                // The argument tells showBottle whether a bottle object is loaded, so a null
                // bottle takes the false branch.
                activity.showBottle(true);
            }
            else
            {
                activity.showBottle(false);
            }
        }
        else
        {
            activity.isBusy = true;
        }
    }
}
