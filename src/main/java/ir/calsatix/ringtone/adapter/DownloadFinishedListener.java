package ir.calsatix.ringtone.adapter;

import ir.calsatix.ringtone.callback.ObjectCallback;

class DownloadFinishedListener implements ObjectCallback {
    final PlayClickListener owner;

    DownloadFinishedListener(PlayClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(Object result) {
        owner.holder.setAsButton.setEnabled(true);
        owner.playFile(new PlayFileCallback(this, result));
    }
}
