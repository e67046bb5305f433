/*
 * Robolectric tests that drive the posts tab, the new-post screen, a post's comments and the
 * messaging screens through their real views, then check both what the screens show and what was
 * stored in the database. Each test signs a user in, seeds posts, comments or messages shaped like
 * the app's own writes, starts NavigationActivity on the "posts" fragment, and follows each Intent
 * a screen starts, via nextStarted, into the next activity. Clicks and database writes only take
 * effect after idle() runs the main looper, so every assertion waits for an idle. Rows are found
 * by the texts they show, which only works because the tall screen set in @Config keeps every row
 * bound.
 */
package com.veltazo

import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.veltazo.posts.NewPostActivity
import com.veltazo.posts.PostActivity
import com.veltazo.posts.PostsFragment
import com.veltazo.posts.messages.ConversationActivity
import com.veltazo.posts.messages.MessagesActivity
import com.veltazo.profile.UserProfileActivity
import com.veltazo.registration.NavigationActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/**
 * The 6000dp height lets each RecyclerView lay out all of its rows at once; on a normal screen,
 * rows below the fold would not be children, and row() would fail to find them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h6000dp")
class PostsTest {

    /**
     * The tests assume they start from an empty database, for example that the post written by the
     * new-post test is the single entry under "posts".
     */
    @Before
    fun setUp() = resetServices()

    /** A post as NewPostActivity writes it (its photos under "photo1".."photo3"). */
    private fun writePost(id: String, uid: String, name: String, text: String, category: String, country: String = "us",
                          at: Long = 1_700_000_000_000L, photos: Map<String, String> = emptyMap()) =
        writeAt("posts/$id", hashMapOf("uid" to uid, "ownerName" to name, "ownerPhotoURL" to "", "description" to text,
            "country" to country, "status" to "active", "likes" to 0, "comments" to 0, "timestamp" to at,
            "lastCommentTimestamp" to at, "read" to true, "photos" to photos, "category" to category))

    /** The screen's views after its pending changes (the tall screen of @Config binds every row of its lists). */
    private fun Activity.screen(): View {
        // Lets pending listener callbacks and adapter updates run first, so the returned views
        // reflect the latest database state.
        idle()
        // The decor view holds the whole window, so texts() and findViewById also reach views
        // outside the fragment, such as the unread-messages badge.
        return window.decorView
    }

    /** The row of [list] that shows [text]. */
    private fun View.row(listId: Int, text: String): View {
        // Only rows that are currently attached are searched, which is why the tall screen
        // matters.
        val list = findViewById<RecyclerView>(listId)
        // A row matches when one of its texts equals [text] exactly; first throws
        // NoSuchElementException when no row matches, which fails the test at the point of the
        // lookup.
        return (0 until list.childCount).map { list.getChildAt(it) }.first { text in it.texts() }
    }

    /**
     * Throws ClassCastException if the container currently holds another fragment, so call it only
     * while the posts tab is shown.
     */
    private fun NavigationActivity.postsFragment() =
        supportFragmentManager.findFragmentById(R.id.fragmentContainer) as PostsFragment

    // J28 posts tab: the country's posts, a category of the sort strip, my posts by the home toggle, delete one's post
    @Test
    fun postsTabShowsCountryPostsByCategoryMyPostsAndDeletes() {
        val ann = signInVerified("Ann")
        val bob = otherUser("Bob")
        // Cem's profile is in "de". His post is written with country "de", unlike the default "us"
        // of the others, so it checks that the tab filters by country.
        val cem = otherUser("Cem", "de")
        writePost("p1", bob, "Bob", "Bob chats", "chat")
        writePost("p2", bob, "Bob", "Bob sells his car", "sale")
        writePost("p3", ann, "Ann", "Ann asks about brakes", "technical")
        writePost("p4", cem, "Cem", "Cem in Germany", "chat", "de")
        // The "fragment" extra picks which tab NavigationActivity opens on.
        val nav = start<NavigationActivity>(Intent().putExtra("fragment", "posts")).get()
        var texts = nav.screen().texts()
        assertTrue(texts.containsAll(listOf("Bob chats", "Bob sells his car", "Ann asks about brakes")))
        // The three "us" posts are listed and the one from "de" is not, so the tab shows only
        // posts from the signed-in user's country.
        assertFalse("Cem in Germany" in texts)

        // The category strip is itself a row of the posts list, holding a horizontal RecyclerView
        // of categories. The chip showing "For sale" is picked from that inner list and tapped.
        nav.screen().row(R.id.postsRecyclerView, "For sale").findViewById<RecyclerView>(R.id.rowPostSortRecyclerView)
            .let { strip -> (0 until strip.childCount).map { strip.getChildAt(it) }.first { "For sale" in it.texts() } }
            .performClick()
        texts = nav.screen().texts()
        assertTrue("Bob sells his car" in texts)
        // With the "sale" category chosen, posts in "chat" and "technical" drop out.
        assertFalse("Bob chats" in texts || "Ann asks about brakes" in texts)

        // The home button switches the tab to the user's own posts. It is called on the fragment
        // directly, with a fake menu item carrying android.R.id.home.
        nav.postsFragment().onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        texts = nav.screen().texts()
        assertEquals("My Posts", nav.supportActionBar!!.title)
        // Ann's "technical" post shows even though "For sale" was chosen before, so the My Posts
        // view is not limited to that category.
        assertTrue("Ann asks about brakes" in texts)
        assertFalse("Bob sells his car" in texts)

        // Deleting asks first. Only the positive button of the confirmation dialog removes the
        // record.
        nav.screen().row(R.id.postsRecyclerView, "Ann asks about brakes").findViewById<View>(R.id.rowPostDeleteButton).performClick()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertNull(valueAt("posts/p3"))
        // Ann had only this one post, so removing it leaves the list empty and shows the
        // empty-list text.
        assertTrue(nav.screen().findViewById<View>(R.id.noPostTextView).visibility == View.VISIBLE)

        // back to everyone's posts; a tap on Bob's photo opens his profile, whose posts link shows only his posts
        nav.postsFragment().onOptionsItemSelected(RoboMenuItem(android.R.id.home))
        // A second home press returns to everyone's posts, where Bob's owner photo can be tapped.
        nav.screen().row(R.id.postsRecyclerView, "Bob sells his car").findViewById<View>(R.id.rowPostOwnerImageButton).performClick()
        val profile = start<UserProfileActivity>(nav.nextStarted()).get()
        profile.findViewById<View>(R.id.userProfileThreadsPostedTextView).performClick()
        // The profile's posts link starts a NavigationActivity limited to Bob's posts.
        val bobsPosts = start<NavigationActivity>(profile.nextStarted()).get()
        texts = bobsPosts.screen().texts()
        assertTrue(texts.containsAll(listOf("Bob chats", "Bob sells his car")))
        // "Latest" is absent, so this list has no category strip; Cem's post is absent because
        // only Bob's posts are listed.
        assertFalse("Latest" in texts || "Cem in Germany" in texts)
    }

    /** A picture in the gallery: [uri] reads as a small PNG through the content resolver. */
    private fun galleryImage(activity: Activity, uri: Uri, width: Int, height: Int): Uri {
        // PNG is lossless, so the quality of 100 has no effect. The bytes decode to exactly width
        // by height.
        val bytes = ByteArrayOutputStream().also { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // After this, opening [uri] through the activity's content resolver returns these bytes,
        // which stands in for a gallery provider.
        shadowOf(activity.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes.toByteArray()))
        return uri
    }

    // J29 new post with three gallery photos uploaded to storage, then edited from the posts tab
    @Test
    fun newPostWithThreePhotosIsSharedAndEdited() {
        val ann = signInVerified("Ann")
        val nav = start<NavigationActivity>(Intent().putExtra("fragment", "posts")).get()
        // Uses the toolbar item that starts NewPostActivity. Its Intent is taken from nextStarted
        // and started by hand.
        shadowOf(nav).clickMenuItem(R.id.addPostItem)
        val newPost = start<NewPostActivity>(nav.nextStarted()).get()
        newPost.findViewById<EditText>(R.id.newPostDescriptionEditText).setText("Which tyres for winter?")
        newPost.findViewById<View>(R.id.newPostShareButton).performClick()
        // Sharing with a description but no category is refused with a toast and nothing is
        // written.
        assertEquals("Please choose a relevant category for your post.", ShadowToast.getTextOfLatestToast())

        val picker = newPost.findViewById<NumberPicker>(R.id.newPostCategoryPicker)
        // Setting the value from code does not fire the picker's change listener, so the listener
        // is called directly with old value 0 and new value 3. Index 3 is the category later
        // stored as "technical".
        picker.value = 3
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, 3)
        newPost.findViewById<View>(R.id.newPostImage2Button).performClick()
        // The gallery is opened for a result. Its Intent is needed below to hand the picked images
        // back.
        val gallery = shadowOf(newPost).nextStartedActivityForResult.intent
        // Each URI ends in the image's width, so the three URIs are distinct and each has its own
        // registered stream.
        val picked = listOf(1000 to 800, 3200 to 2000, 900 to 900).map { (w, h) -> galleryImage(newPost, Uri.parse("content://com.example.gallery/images/$w"), w, h) }
        // Several picks come back as ClipData items rather than as the Intent's data. The empty
        // label does not matter.
        val clip = ClipData.newRawUri("", picked[0]).apply { addItem(ClipData.Item(picked[1])); addItem(ClipData.Item(picked[2])) }
        // Delivers the picks as if the gallery had returned RESULT_OK.
        shadowOf(newPost).receiveResult(gallery, Activity.RESULT_OK, Intent().apply { clipData = clip })
        newPost.findViewById<View>(R.id.newPostShareButton).performClick()
        idle()
        assertEquals("Your post has been published.", ShadowToast.getTextOfLatestToast())
        assertTrue(newPost.isFinishing)
        // single() also checks that exactly one post was written.
        val (id, record) = mapAt("posts").entries.single()
        val post = record as Map<*, *>
        assertEquals(listOf(ann, "Which tyres for winter?", "technical", "us"), listOf("uid", "description", "category", "country").map { post[it] })
        // Sorting by key (photo1, photo2, photo3) gives the URLs a fixed order, so they can be
        // compared after the edit.
        val urls = (post["photos"] as Map<*, *>).toSortedMap(compareBy { it.toString() }).values.map { it.toString() }
        assertEquals(3, urls.size)
        // only the photo over 1600 px is halved
        assertEquals(setOf(1000 to 800, 1600 to 1000, 900 to 900), urls.map { BitmapFactory.decodeFile(Uri.parse(it).path).let { b -> b.width to b.height } }.toSet())

        // the post is on the tab with its photos; its edit button opens it to change the text and category
        nav.screen().row(R.id.postsRecyclerView, "Which tyres for winter?").findViewById<View>(R.id.rowPostEditButton).performClick()
        // The edit button reopens NewPostActivity on the existing post, prefilled with its text.
        val edit = start<NewPostActivity>(nav.nextStarted()).get()
        assertEquals("Which tyres for winter?", edit.findViewById<EditText>(R.id.newPostDescriptionEditText).text.toString())
        edit.findViewById<EditText>(R.id.newPostDescriptionEditText).setText("Which tyres for snow?")
        val editPicker = edit.findViewById<NumberPicker>(R.id.newPostCategoryPicker)
        // The listener is again called by hand, this time from index 3 to index 1, which is stored
        // as "chat".
        shadowOf(editPicker).onValueChangeListener.onValueChange(editPicker, 3, 1)
        edit.findViewById<View>(R.id.newPostShareButton).performClick()
        idle()
        assertEquals("Your post has been updated.", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Which tyres for snow?", "chat"), listOf(valueAt("posts/$id/description"), valueAt("posts/$id/category")))
        // Editing keeps the three photo URLs unchanged, in the same key order.
        assertEquals(urls, (valueAt("posts/$id/photos") as Map<*, *>).toSortedMap(compareBy { it.toString() }).values.map { it.toString() })
        // The tab's list picks up the edited text without being restarted.
        assertTrue("Which tyres for snow?" in nav.screen().texts())
    }

    /** A comment on post [postID] as PostActivity writes it. */
    private fun writeComment(id: String, postID: String, postUID: String, uid: String, name: String, text: String, at: Long) =
        writeAt("comments/$id", hashMapOf("uid" to uid, "contentUID" to postUID, "contentID" to postID, "content" to "post",
            "ownerPhotoURL" to "", "ownerName" to name, "text" to text, "likes" to 0, "timestamp" to at))

    // J30 a post with its comments and likes: like the post, reply with a mention, like a comment, delete one's comment
    @Test
    fun postCommentsMentionsAndLikes() {
        val ann = signInVerified("Ann")
        val bob = otherUser("Bob")
        val cem = otherUser("Cem")
        writePost("p1", bob, "Bob", "My new coupe", "chat")
        // Cem's comment is older than Bob's reply by the two timestamps, so the on-screen order
        // can be checked.
        writeComment("c1", "p1", bob, cem, "Cem", "Nice car", 1_700_000_100_000L)
        writeComment("c2", "p1", bob, bob, "Bob", "Thanks Cem", 1_700_000_200_000L)
        val nav = start<NavigationActivity>(Intent().putExtra("fragment", "posts")).get()
        // The like button writes the user's likedBy flag and raises the like count.
        nav.screen().row(R.id.postsRecyclerView, "My new coupe").findViewById<View>(R.id.rowPostLikeImageButton).performClick()
        idle()
        // The database returns whole numbers as Long, hence 1L.
        assertEquals(listOf(true, 1L), listOf(valueAt("posts/p1/likedBy/$ann"), valueAt("posts/p1/likes")))

        nav.screen().row(R.id.postsRecyclerView, "My new coupe").findViewById<View>(R.id.rowPostReplyButton).performClick()
        val post = start<PostActivity>(nav.nextStarted()).get()
        val texts = post.screen().texts()
        // The newer comment comes first. The range check also fails if "Thanks Cem" is missing,
        // because indexOf then gives -1.
        assertTrue(texts.indexOf("Thanks Cem") in 0 until texts.indexOf("Nice car"))
        // Replying to another user's comment prefills the field with a mention of that user
        // followed by a space.
        post.screen().row(R.id.postCommentsRecyclerView, "Nice car").findViewById<View>(R.id.otherCommentReplyTextView).performClick()
        val field = post.findViewById<EditText>(R.id.newCommentEditText)
        assertEquals("@Cem ", field.text.toString())
        field.append("where did you find it?")
        post.findViewById<View>(R.id.newCommentPostImageButton).performClick()
        idle()
        // Ann's comment is found by its uid because its key is generated on save.
        val mine = mapAt("comments").entries.single { (it.value as Map<*, *>)["uid"] == ann }
        assertEquals("@Cem where did you find it?", (mine.value as Map<*, *>)["text"])
        // The post was seeded with a "comments" count of 0, yet it reads 3 after one new comment:
        // the two seeded comments plus Ann's. This shows the stored count follows the comment
        // records rather than adding one to the old value. Cem's mention flag is false and the
        // post is marked unread.
        assertEquals(listOf(false, true, false, 3L, "@Cem where did you find it?"), listOf("mentions/$cem", "commentedBy/$ann", "read",
            "comments", "lastComment").map { valueAt("posts/p1/$it") })

        // a like by someone else lands after the comments were read: the stored count keeps it
        writeAt("comments/c1/likedBy/DanUID", true)
        // Dan's like is written straight to the database after the screen loaded c1, when its
        // count was still 0.
        writeAt("comments/c1/likes", 1)
        post.screen().row(R.id.postCommentsRecyclerView, "Nice car").findViewById<View>(R.id.otherCommentLikeImageButton).performClick()
        idle()
        // Ann's like makes the count 2, not 1, so the click adds to the count stored now rather
        // than to the one the screen loaded.
        assertEquals(listOf(true, 2L), listOf(valueAt("comments/c1/likedBy/$ann"), valueAt("comments/c1/likes")))
        post.screen().row(R.id.postCommentsRecyclerView, "@Cem where did you find it?").findViewById<View>(R.id.postedCommentDeleteTextView).performClick()
        // Deleting one's own comment also needs the dialog's positive button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
        assertNull(valueAt("comments/${mine.key}"))
        // With Ann's comment gone, the post's comment count drops from 3 back to 2.
        assertEquals(2L, valueAt("posts/p1/comments"))
        assertFalse("@Cem where did you find it?" in post.screen().texts())
    }

    /** [from]'s message to [to] as ConversationActivity writes it: in both copies, read on the sender's side only. */
    private fun writeMessage(id: String, from: String, fromName: String, to: String, toName: String, text: String, at: Long) {
        // The same message map goes into both copies, so the two sides share message keys.
        val message = hashMapOf("text" to text, "receiverUID" to to, "senderUID" to from, "timestamp" to at)
        // The pairs (from, to) and (to, from) give each participant a node at
        // conversations/<owner>/<other>.
        for ((owner, other) in listOf(from to to, to to from)) {
            // updateChildren with the "messages/<id>" path adds the message beside earlier ones
            // instead of replacing the message list. It also overwrites the summary fields with
            // this latest message.
            FirebaseDatabase.getInstance().getReference("conversations/$owner/$other").updateChildren(hashMapOf(
                "otherName" to if (owner == from) toName else fromName, "otherPhotoURL" to "", "lastSender" to fromName,
                "lastMessage" to if (owner == from) "\u2714\ufe0f$text" else "\ufe0f$text", "lastTimestamp" to at,
                "read" to (owner == from), "messages/$id" to message))
        }
        // Lets the database writes and any open screen's listeners settle before the caller
        // continues.
        idle()
    }

    // J31 messages from the posts tab's messages item (unread marks), a conversation (read, send, the other side's copy),
    // a profile's "send message" and the "messages" start target
    @Test
    fun messagesAndConversation() {
        val ann = signInVerified("Ann")
        val bob = otherUser("Bob")
        val cem = otherUser("Cem")
        writeMessage("m1", ann, "Ann", cem, "Cem", "Hi Cem", 1_700_000_000_000L)
        writeMessage("m2", cem, "Cem", ann, "Ann", "Hi Ann", 1_700_000_100_000L)
        // Ann's reply leaves her copy of the Cem conversation marked read, because writeMessage
        // marks the sender's side read.
        writeMessage("m3", ann, "Ann", cem, "Cem", "How are you?", 1_700_000_200_000L)
        writeAt("conversations/$ann/$cem/read", true)
        // Bob's message is the only one Ann has not read, so the badge counts one conversation.
        writeMessage("m4", bob, "Bob", ann, "Ann", "Is your car for sale?", 1_700_000_300_000L)
        val nav = start<NavigationActivity>(Intent().putExtra("fragment", "posts")).get()
        assertEquals("1", nav.screen().findViewById<TextView>(R.id.unreadMessagesTextView).text.toString())
        shadowOf(nav).clickMenuItem(R.id.messagesItem)
        val messages = start<MessagesActivity>(nav.nextStarted()).get()
        val rows = messages.screen().findViewById<RecyclerView>(R.id.conversationsRecyclerView)
        // Bob's conversation has the latest timestamp and is listed first, so conversations are
        // sorted newest first.
        assertEquals(listOf("Bob", "Cem"), (0 until rows.childCount).map { rows.getChildAt(it).findViewById<TextView>(R.id.otherNameTextView).text })
        val color = { name: String -> messages.screen().row(R.id.conversationsRecyclerView, name).findViewById<TextView>(R.id.lastMessageAgoTextView).currentTextColor }
        // An unread conversation's time text is orange; a read one uses the main text color.
        assertEquals(listOf(messages.getColor(R.color.colorOrange), messages.getColor(R.color.mainText)), listOf(color("Bob"), color("Cem")))

        messages.screen().row(R.id.conversationsRecyclerView, "Bob").performClick()
        val chat = start<ConversationActivity>(messages.nextStarted()).get()
        // Opening the conversation marks Ann's copy as read.
        assertEquals(true, valueAt("conversations/$ann/$bob/read"))
        assertTrue("Is your car for sale?" in chat.screen().texts())
        chat.findViewById<EditText>(R.id.newMessageEditText).setText("Yes, it is")
        chat.findViewById<View>(R.id.newMessageSendImageButton).performClick()
        idle()
        val texts = chat.screen().texts()
        // Ann's new message is shown above Bob's older one, so a conversation also lists newest
        // first.
        assertTrue(texts.indexOf("Yes, it is") in 0 until texts.indexOf("Is your car for sale?"))
        assertEquals(mapAt("conversations/$ann/$bob/messages").keys, mapAt("conversations/$bob/$ann/messages").keys)
        // Bob's copy names Ann, is unread, and its last message lacks the extra leading symbol
        // that the sender's copy carries.
        assertEquals(listOf("Ann", false, "\ufe0fYes, it is"), listOf("otherName", "read", "lastMessage").map { valueAt("conversations/$bob/$ann/$it") })
        // Ann's row uses her own copy's last message, which has the sender's prefix.
        assertEquals("\u2714\ufe0fYes, it is", messages.screen().row(R.id.conversationsRecyclerView, "Bob")
            .findViewById<TextView>(R.id.lastMessageTextView).text.toString())

        // the chat's profile icon opens Bob's profile, whose "send message" opens the same conversation
        shadowOf(chat).clickMenuItem(android.R.id.home)
        // The chat's home item opens the other user's profile.
        val profile = start<UserProfileActivity>(chat.nextStarted()).get()
        shadowOf(profile).clickMenuItem(R.id.sendMessageItem)
        // The same conversation opens again, with its history, from the profile's menu item.
        assertTrue("Yes, it is" in start<ConversationActivity>(profile.nextStarted()).get().screen().texts())

        val target = start<NavigationActivity>(Intent().putExtra("fragment", "messages")).get()
        // The "messages" start target does not open a tab of its own; NavigationActivity forwards
        // to MessagesActivity.
        assertEquals(MessagesActivity::class.java.name, target.nextStarted()!!.component!!.className)
    }

    // J28 a post's row: the photo tab strip only under photos; removing the last like unlikes the row and zeroes the count
    @Test
    fun postRowPhotoStripAndLastUnlike() {
        val ann = signInVerified("Ann")
        val bob = otherUser("Bob")
        writePost("p1", bob, "Bob", "Text only", "chat")
        // Only the second post has photos. Its URLs are never loaded for this check.
        writePost("p2", bob, "Bob", "With photos", "chat", photos = mapOf("photo1" to "file:/a.jpg", "photo2" to "file:/b.jpg"))
        val nav = start<NavigationActivity>(Intent().putExtra("fragment", "posts")).get()
        val strip = { text: String -> nav.screen().row(R.id.postsRecyclerView, text).findViewById<View>(R.id.rowPostTabLayout).visibility }
        // A text-only post hides the photo tab strip entirely (GONE), not just leaves it empty.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(strip("Text only"), strip("With photos")))

        val tap = { nav.screen().row(R.id.postsRecyclerView, "Text only").findViewById<View>(R.id.rowPostLikeImageButton).performClick(); idle() }
        tap()
        tap()
        // Like then unlike removes the whole likedBy node rather than leaving a false entry, and
        // the count returns to 0.
        assertEquals(listOf(null, 0L), listOf(valueAt("posts/p1/likedBy"), valueAt("posts/p1/likes")))
        // A count of zero is shown as empty text, not "0".
        assertEquals("", nav.screen().row(R.id.postsRecyclerView, "Text only").findViewById<TextView>(R.id.rowPostLikesTextView).text.toString())
        tap()
        // A third tap likes the post again from that cleared state.
        assertEquals(listOf(true, 1L), listOf(valueAt("posts/p1/likedBy/$ann"), valueAt("posts/p1/likes")))
    }

    // J31 a new chat from a profile's "send message", left without a message, leaves no conversation behind;
    // the messages item can be tapped with nothing unread, and the send button waits for a text
    @Test
    fun newChatLeftEmptyLeavesNoConversation() {
        val ann = signInVerified("Ann")
        val dan = otherUser("Dan")
        writePost("p1", dan, "Dan", "Dan's first post", "chat")
        val nav = start<NavigationActivity>(Intent().putExtra("fragment", "posts")).get()
        nav.screen().row(R.id.postsRecyclerView, "Dan's first post").findViewById<View>(R.id.rowPostOwnerImageButton).performClick()
        val profile = start<UserProfileActivity>(nav.nextStarted()).get()
        shadowOf(profile).clickMenuItem(R.id.sendMessageItem)
        // The controller is kept so the activity can be driven through its lifecycle below.
        val chat = start<ConversationActivity>(profile.nextStarted())
        // With the message field empty, the send button is hidden.
        assertEquals(View.GONE, chat.get().screen().findViewById<View>(R.id.newMessageSendImageButton).visibility)
        // Leaving the new chat without sending anything must not leave an empty conversation node
        // for either user.
        chat.pause().stop().destroy()
        assertNull(valueAt("conversations/$ann/$dan"))

        // The messages item is the parent of the unread badge, so it is found through the badge.
        val messagesItem = nav.screen().findViewById<TextView>(R.id.unreadMessagesTextView).parent as View
        // A non-zero width shows the item is laid out even when nothing is unread.
        assertTrue(messagesItem.width > 0)
        messagesItem.performClick()
        val messages = start<MessagesActivity>(nav.nextStarted()).get()
        assertEquals(View.VISIBLE, messages.screen().findViewById<View>(R.id.noMessageTextView).visibility)
        // The empty-list text is shown and no conversation rows exist.
        assertEquals(0, messages.findViewById<RecyclerView>(R.id.conversationsRecyclerView).childCount)
        // the first conversation that arrives replaces the empty-list text
        writeMessage("m1", dan, "Dan", ann, "Ann", "Hello", 1_700_000_000_000L)
        // The list listens live: the first conversation written while the screen is open hides the
        // empty-list text.
        assertEquals(View.GONE, messages.screen().findViewById<View>(R.id.noMessageTextView).visibility)
    }
}
