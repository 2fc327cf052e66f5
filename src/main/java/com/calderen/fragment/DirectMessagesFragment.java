/*
 * Shows a paged direct-message conversation with one person, with the newest message at index 0 of
 * messages and older pages appended at the end. Pages come from BunzApi.getDirectMessages through
 * messagesCallback, which passes successful bodies to displayMessages on the UI thread. That
 * method builds the MessageAdapter on the first page, and afterwards replaces or extends the list
 * and notifies the adapter. Locally sent comments arrive through addComment, and an image comment
 * is kept as pendingMessage so a refresh does not drop it before postDelayedUpdates marks its
 * image.
 */
package com.calderen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.calderen.R;
import com.calderen.activity.InfoActivity;
import com.calderen.adapter.MessageAdapter;
import com.calderen.core.analytics.Stats;
import com.calderen.core.api.BunzApi;
import com.calderen.core.api.main.model.Activity;
import com.calderen.core.api.main.model.ChatNameMessage;
import com.calderen.core.api.main.model.Comment;
import com.calderen.core.api.main.model.Image;
import com.calderen.core.api.main.model.ImageMessage;
import com.calderen.core.api.main.model.Item;
import com.calderen.core.api.main.model.ItemOfferMessage;
import com.calderen.core.api.main.model.Message;
import com.calderen.core.api.main.model.MessageActivity;
import com.calderen.core.api.main.model.Person;
import com.calderen.core.api.main.model.ReviewMessage;
import com.calderen.core.api.main.response.MessagesResponse;
import com.calderen.model.BaseCallback;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DirectMessagesFragment extends PagedListFragment {
  /**
   * Every request from loadData is answered here, first pages and older pages alike; loadingMore
   * is cleared on failure and on a missing or unsuccessful body so the scroll listener can ask
   * again.
   */
  private final BaseCallback<MessagesResponse> messagesCallback = new BaseCallback<MessagesResponse>() {
    @Override
    public void onFailure(Call<MessagesResponse> call, Throwable t) {
      super.onFailure(call, t);
      loadingMore = false;
    }

    @Override
    public void onResponse(Call<MessagesResponse> call, final Response<MessagesResponse> response) {
      super.onResponse(call, response);
      if (shouldCancel) {
        return;
      }
      MessagesResponse r = response.body();
      // A bad response hides the loading row only during a page request and leaves the shown list
      // as it is.
      if (r == null || !r.isSuccess()) {
        if (loadingMore && adapter != null) {
          ((MessageAdapter) adapter).setLoading(false);
        }
        loadingMore = false;
        return;
      }
      // A count of -1 keeps the previous totalCount; any other value becomes the total the scroll
      // listener compares with the adapter's item count.
      if (r.getCount() > -1) {
        totalCount = r.getCount();
      }
      displayMessages(r.getMessages());
    }
  };
  private RecyclerView recyclerView;
  /**
   * Newest-first list, changed in place and followed by adapter notifications; its last element
   * supplies the paging cursor.
   */
  private ArrayList<Message> messages;
  private Person person;
  /**
   * Null when created through newInstance; renamed by chat-name system messages and by info-screen
   * results.
   */
  private MessageActivity activity;
  private String userId;
  /**
   * Set by reloadMessages and used once by the next displayMessages call that finds an adapter.
   */
  private boolean scrollToTopPending;
  /**
   * Image comment added through addComment; reinserted at the top after refreshes until
   * postDelayedUpdates finds it and clears it.
   */
  private Message pendingMessage;
  /**
   * Checked only when the adapter is first built, so setItem has effect only before the first page
   * is shown.
   */
  private Item item;

  /**
   * The "user" and "activity" keys are read back in onCreate; this variant stores no activity.
   */
  public static DirectMessagesFragment newInstance(Person user) {
    DirectMessagesFragment fragment = new DirectMessagesFragment();
    Bundle args = new Bundle();
    args.putParcelable("user", user);
    fragment.setArguments(args);
    return fragment;
  }

  public static DirectMessagesFragment newInstanceWithActivity(Person user, Activity activity) {
    DirectMessagesFragment fragment = new DirectMessagesFragment();
    Bundle args = new Bundle();
    args.putParcelable("user", user);
    args.putParcelable("activity", activity);
    fragment.setArguments(args);
    return fragment;
  }

  private void displayMessages(final ArrayList<Message> newMessages) {
    if (getActivity() == null || !isAdded()) {
      return;
    }
    requireActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Only the newest message of the page is inspected: a chat-name system message renames the
        // activity, and a review addressed to this person copies the rating onto person.
        if (!newMessages.isEmpty()) {
          Message m = newMessages.get(0);
          if (m.isSystemMessage()) {
            if (activity != null && m instanceof ChatNameMessage) {
              activity.setName(((ChatNameMessage) m).getChatName());
            }
            if (m instanceof ReviewMessage && m.getRecipient().equals(person)) {
              person.setRating(m.getRecipient().getRating());
            }
          }
        }
        // First page: the list is taken over, or appended to if one exists, and the adapter is
        // built around it.
        if (adapter == null) {
          if (messages == null) {
            messages = newMessages;
          } else {
            messages.addAll(newMessages);
          }
          adapter = new MessageAdapter(requireActivity(), activity, messages, Glide.with(DirectMessagesFragment.this));

          // If a loaded ItemOfferMessage already offers this item, the item is marked sent and not
          // offered again; otherwise the adapter is given it. Example: a page holding an offer for
          // item X with item X set calls setSent(true) and skips setItem.
          if (item != null) {
            boolean foundItem = false;
            for (Message m : messages) {
              if (m instanceof ItemOfferMessage && ((ItemOfferMessage) m).getItemForOffer().equals(item)) {
                foundItem = true;
                item.setSent(true);
                break;
              }
            }
            if (!foundItem) {
              ((MessageAdapter) adapter).setItem(item);
            }
          }

          recyclerView.setAdapter(adapter);
        } else {
          // Without loadingMore this is a reset, so the page replaces the list; with it, the page
          // holds older messages, goes after the existing ones, and the loading row is hidden.
          if (!loadingMore) {
            messages.clear();
          } else {
            ((MessageAdapter) adapter).setLoading(false);
          }

          messages.addAll(newMessages);

          // A pending image message missing from the refreshed page is put back at index 0;
          // contains relies on Message equality.
          if (pendingMessage != null) {
            boolean found = messages.contains(pendingMessage);
            if (!found) {
              messages.add(0, pendingMessage);
            }
          }

          adapter.notifyDataSetChanged();
          if (scrollToTopPending) {
            layoutManager.scrollToPosition(0);
            scrollToTopPending = false;
          }
        }

        loadingMore = false;
      }
    });
  }

  /**
   * A reset asks for the newest pageSize messages with a null cursor; paging sends the createdDate
   * of the oldest loaded message as the "before" cursor, which requires messages to be non-empty.
   */
  @Override
  protected void loadData(boolean reset) {
    if (reset) {
      pendingCall = BunzApi.getDirectMessages(userId, null, pageSize);
    } else {
      ArrayList<Message> messages = this.messages;
      String before = messages.get(messages.size() - 1).getCreatedDate();
      pendingCall = BunzApi.getDirectMessages(userId, before, pageSize);
    }
    pendingCall.enqueue(messagesCallback);
  }

  /**
   * Only the first five rows are searched, since a pending message sits at or near index 0. The
   * matching ImageMessage's first image gets setBytes(1241), its row is redrawn, and
   * pendingMessage is cleared; the base class then schedules its delayed refresh and scroll.
   */
  @Override
  public void postDelayedUpdates() {
    if (!isAdded()) {
      return;
    }
    if (pendingMessage != null) {
      final int limit = Math.min(messages.size(), 5);
      for (int i = 0; i < limit; i++) {
        Comment c = messages.get(i);
        if (c instanceof ImageMessage && c.equals(pendingMessage)) {
          ImageMessage im = (ImageMessage) c;
          Image image = im.getImages().get(0);
          image.setBytes(1241);
          im.getImages().set(0, image);
          ((ArrayList) messages).set(i, c);
          adapter.notifyItemChanged(i);
          pendingMessage = null;
          break;
        }

      }
    }
    super.postDelayedUpdates();
  }

  /**
   * Request 50 reloads. For 51, RESULT_OK takes "chat_name" as the new name and reloads; result
   * 100 finishes the host with RESULT_OK; result 200 finishes it when the "blocked" extra is true
   * and stores that flag on person either way.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    switch (requestCode) {
      case 50:
        reloadMessages();
        break;
      case 51:
        if (resultCode == android.app.Activity.RESULT_OK) {
          if (activity != null) {
            activity.setName(intent.getStringExtra("chat_name"));
            if (adapter != null) {
              ((MessageAdapter) adapter).setActivity(activity);
            }
          }
          reloadMessages();
        } else if (resultCode == 100) {
          requireActivity().setResult(android.app.Activity.RESULT_OK);
          requireActivity().finish();
        } else if (resultCode == 200) {
          boolean isBlocked = intent.getBooleanExtra("blocked", false);
          if (isBlocked) {
            requireActivity().finish();
          }
          person.setBlocked(isBlocked);
        }
        break;
    }
  }

  /**
   * The "user" argument must be present because its id is read at once; "activity" may be absent.
   * pageSize is set before onResume starts the first load.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Stats.onChatOpen();
    person = requireArguments().getParcelable("user");
    activity = requireArguments().getParcelable("activity");
    userId = person.getId();
    pageSize = 40;
    setHasOptionsMenu(true);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(R.menu.direct_message, menu);
  }

  /**
   * The cast assumes the inflated view carries FrameLayout layout params.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_recyclerview, container, false);

    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
    recyclerView.setLayoutParams(params);

    setupRecyclerView(recyclerView);

    return recyclerView;
  }

  /**
   * Removes the paging listener added by setupRecyclerView.
   */
  @Override
  public void onDestroyView() {
    recyclerView.clearOnScrollListeners();
    super.onDestroyView();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.action_show_info) {
      if (activity != null) {
        InfoActivity.start(requireActivity(), person, activity);
      } else {
        InfoActivity.start(requireActivity(), person, null);
      }
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Ignored until the first page has built the adapter. An image comment becomes pendingMessage
   * before the duplicate check; a comment already in the list is not added again, otherwise it
   * goes to index 0 and the list scrolls to it.
   */
  public void addComment(Comment c) {
    if (!isAdded() || adapter == null) {
      return;
    }
    if (messages == null) {
      messages = new ArrayList<>();
    }

    if (c.hasImageContent()) {
      pendingMessage = (Message) c;
    }

    boolean found = messages.contains(c);

    if (found) {
      return;
    }
    messages.add(0, (Message) c);
    adapter.notifyDataSetChanged();
    layoutManager.scrollToPosition(0);
  }

  /**
   * A reset load whose result also scrolls to the newest message.
   */
  public void reloadMessages() {
    scrollToTopPending = true;
    loadData(true);
  }

  /**
   * An adapter built later receives the activity when it is constructed.
   */
  public void setActivity(MessageActivity activity) {
    this.activity = activity;
    if (adapter != null) {
      ((MessageAdapter) adapter).setActivity(activity);
    }
  }

  public void setItem(Item item) {
    this.item = item;
  }
}
