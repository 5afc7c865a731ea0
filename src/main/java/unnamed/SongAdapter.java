/*
 * Lists songs with play and pause buttons and drives one shared audio player from them. The
 * selected song is tracked by id in playingId, with -1 for none, and is mapped to a row by a
 * linear scan. A click updates the id and starts loading; the player's prepared callback then
 * starts playback, redraws the row and closes the loading dialog. Row redraws pass a payload, so
 * only the highlight and the buttons are refreshed.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.free.bestringtoneapps.ringtonefree.R;
import com.free.bestringtoneapps.ringtonefree.model.SongModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SongAdapter extends BaseItemAdapter<SongModel> implements AutoDismissDialog.DismissCallback {
    private final DecimalFormat downloadFormat = new DecimalFormat("#,###");
    private final AudioPlayer player = new AudioPlayer();
    /**
     * Holds a song id rather than a row position, so the row is found again by scanning even if
     * positions shift.
     */
    private int playingId = -1;
    /**
     * Kept between clicks and cleared on prepare, on dismiss or on a failed link lookup, so one
     * dialog instance is reused while it is showing.
     */
    private LoadingDialog loadingDialog;

    public SongAdapter(Context context, ArrayList<SongModel> data) {
        super(context, data);
        player.setPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts the prepared source, redraws the playing row with payload 2 so it shows
                // pause, and closes the loading dialog.
                try {
                    player.start();
                    final int position = findPositionById(playingId);
                    notifyItemChanged(position, 2);
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                        loadingDialog = null;
                    }
                } catch (Throwable ignored) {
                }
            }
        });
        player.setErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                ToastUtils.showToast(getContext(), R.string.toast_cant_play_music);
                return false;
            }
        });
    }

    @Override
    public long getItemId(int position) {
        if (hasStableIds()) {
            final SongModel item = getItem(position);
            return item != null ? item.getId() : position;
        }
        return position;
    }

    @Override
    public AdapterBase.BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(getContext());
        return new SongViewHolder(inflater.inflate(R.layout.simple_layout_song_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final SongModel song = getItem(position);
        if (song != null && holder instanceof SongViewHolder) {
            final SongViewHolder viewHolder = (SongViewHolder) holder;

            updateRowState(viewHolder, position);

            viewHolder.titleView.setText(song.getTitle());
            viewHolder.downloadView.setText(downloadFormat.format(song.getDownloadCount()));
            viewHolder.viewCountView.setText(downloadFormat.format(song.getViewCount()));

            // A count of 0 or less hides its view instead of showing 0.
            viewHolder.downloadView.setVisibility(song.getDownloadCount() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.viewCountView.setVisibility(song.getViewCount() > 0 ? View.VISIBLE : View.GONE);

            final View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Offline with no link, or with an http link, only shows a toast; a
                        // non-empty link that does not start with http is played even offline.
                        if (!NetworkUtils.isOnline(getContext())
                                && (StringUtils.isEmpty(song.getUrl()) || StringUtils.startsWith(song.getUrl(), "http"))) {
                            ToastUtils.showToast(getContext(), R.string.toast_no_internet_connection);
                        } else {
                            // The old row is found before playingId changes and the new row after,
                            // so comparing the two tells a fresh pick from a resume of the same
                            // song.
                            final int oldPosition = findPositionById(playingId);
                            playingId = song.getId();
                            final int newPosition = findPositionById(playingId);

                            final int btnId = v.getId();
                            if (btnId == R.id.btn_play) {
                                // A different song shows the loading dialog, passing 10000 ms and
                                // this adapter as the dismiss callback, then loads the new source;
                                // the same song only resumes the player.
                                if (oldPosition != newPosition) {
                                    if (loadingDialog == null) {
                                        loadingDialog = new LoadingDialog(getContext());
                                    }
                                    loadingDialog.show(SongAdapter.this, 10000L);
                                    playSong(song);
                                } else {
                                    player.start();
                                }
                            } else if (btnId == R.id.btn_pause) {
                                player.pause();
                            }

                            // Redrawing the previous row returns it to the play button, while the
                            // new row is redrawn later by the prepared callback. For a pause or
                            // resume both positions match, so this redraws the current row.
                            if (oldPosition > -1) {
                                notifyItemChanged(oldPosition, 1);
                            }
                        }
                    } catch (Throwable ignored) {
                    }
                }
            };
            viewHolder.playButton.setOnClickListener(clickListener);
            viewHolder.pauseButton.setOnClickListener(clickListener);
        }
    }

    @Override
    public void bindViewHolder(AdapterBase.BaseViewHolder viewHolder, int position, List payloads) {
        // With a payload only the play state of the row is refreshed
        if (!payloads.isEmpty()) {
            // Payload values 1 and 2 are treated alike; any non-empty list takes this path.
            final SongModel song = getItem(position);
            if (song != null && viewHolder instanceof SongViewHolder) {
                updateRowState((SongViewHolder) viewHolder, position);
            }
        } else {
            super.bindViewHolder(viewHolder, position, payloads);
        }
    }

    private void updateRowState(SongViewHolder viewHolder, int position) {
        // A row is highlighted and shows pause only when it holds playingId; with no match
        // currentPosition is -1, and no row qualifies.
        final int currentPosition = findPositionById(playingId);
        viewHolder.backgroundView.setBackgroundColor(currentPosition == position ? 0x20ffffff : 0x0);
        // When the player reports state 2, every row, the playing one included, shows play and
        // hides pause.
        if (player.getState() == 2) {
            viewHolder.playButton.setVisibility(View.VISIBLE);
            viewHolder.pauseButton.setVisibility(View.GONE);
        } else {
            viewHolder.playButton.setVisibility(currentPosition == position ? View.GONE : View.VISIBLE);
            viewHolder.pauseButton.setVisibility(currentPosition == position ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDismissed(AutoDismissDialog dialog) {
        // Dropping the reference makes the next play click build a new dialog instead of reusing a
        // dismissed one.
        loadingDialog = null;
    }

    public void pausePlayback() {
        final int position = findPositionById(playingId);
        // Does nothing when no listed song matches playingId.
        if (position > -1) {
            player.pause();
            notifyItemChanged(position, 2);
        }
    }

    public void stopPlayback() {
        // No rows are redrawn here, so they keep their last play or pause look until they are
        // bound again.
        playingId = -1;
        player.release();
    }

    private int findPositionById(int id) {
        // Linear scan: for items with ids 7, 3 and 9, id 9 gives 2; an unknown id or -1 gives -1
        // unless some item carries that id.
        final int count = getItemCount();
        for (int i = 0; i < count; i++) {
            final SongModel item = getItem(i);
            if (item != null) {
                if (id == item.getId()) {
                    return i;
                }
            }
        }
        return -1;
    }

    private void playSong(final SongModel song) {
        // A known link is played straight away, after the previous source is released.
        if (!StringUtils.isEmpty(song.getUrl())) {
            try {
                player.release();
                player.play(song.getUrl(), false, true);
            } catch (Throwable ignored) {
            }
        } else {
            // The stream link is not known yet; resolve it first
            final LinkFetchTask task = new LinkFetchTask(new LinkFetchTask.LinkListener() {
                @Override
                public void onLink(String url) {
                    try {
                        // A resolved link is stored on the song, so later plays skip the lookup.
                        // An empty link clears playingId, closes the dialog and reports the
                        // failure, without redrawing any row.
                        if (!StringUtils.isEmpty(url)) {
                            player.release();
                            player.play(url, false, true);
                            song.setUrl(url);
                        } else {
                            playingId = -1;
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                                loadingDialog = null;
                            }
                            ToastUtils.showToast(getContext(), R.string.toast_cant_play_music);
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }, song.getId());
            AsyncTaskRunner.execute(task);
        }
    }

    /**
     * Finds its six views once per row, so a bind only sets text, visibility and colour.
     */
    private static class SongViewHolder extends AdapterBase.BaseViewHolder {
        private View backgroundView;
        private View playButton;
        private View pauseButton;
        private TextView titleView;
        private TextView downloadView;
        private TextView viewCountView;

        SongViewHolder(View view) {
            super(view);
            backgroundView = view.findViewById(R.id.background_view);
            playButton = view.findViewById(R.id.btn_play);
            pauseButton = view.findViewById(R.id.btn_pause);
            titleView = view.findViewById(R.id.text_title);
            downloadView = view.findViewById(R.id.text_download);
            viewCountView = view.findViewById(R.id.text_view_count);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // RecyclerView's payload binds are routed to bindViewHolder, which chooses between a full
        // bind and a state-only refresh.
        bindViewHolder(((BaseViewHolder) holder), position, payloads);
    }
}
