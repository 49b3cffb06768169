package tr.norbelor.trackernew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static tr.norbelor.trackernew.ServerTestSupport.answer;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

import okhttp3.Request;
import retrofit2.Callback;
import retrofit2.Response;
import tr.norbelor.trackernew.cache.StoryDao;
import tr.norbelor.trackernew.entities.CommentBean;
import tr.norbelor.trackernew.entities.ErrorBody;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.image.JsonUtils;
import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.instagram.client.ApiClientFactory;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.instagram.response.LoginResponse;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.instagram.response.StoryFirstResponse;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean;
import tr.norbelor.trackernew.instagram.response.UserDetailResponse;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;
import tr.norbelor.trackernew.server.ServerFacade;

/** Each API call through InstagramService against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class InstagramServiceTest {

    private Context context;
    private ServerTestSupport stand;
    private InstagramService service;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetStatics();
        context = RuntimeEnvironment.getApplication();
        stand = ServerTestSupport.start();
        service = InstagramService.getInstance(context);
    }

    @After
    public void tearDown() {
        stand.stop();
    }

    private static ErrorBody error(Response<?> response) throws Exception {
        return JsonUtils.getGson().fromJson(response.errorBody().string(), ErrorBody.class);
    }

    /** Every page from the first, following the cursor next reads. */
    private static <T> List<T> pages(BiConsumer<String, Callback<T>> request, Function<T, String> next) {
        List<T> pages = new ArrayList<>();
        String[] maxId = {""};
        while (maxId[0] != null) {
            T page = ServerTestSupport.<T>answer(callback -> request.accept(maxId[0], callback)).body();
            pages.add(page);
            maxId[0] = next.apply(page);
        }
        return pages;
    }

    private static List<String> names(List<LoginUser> users) {
        List<String> names = new ArrayList<>();
        users.forEach(user -> names.add(user.getUsername()));
        return names;
    }

    @Test
    public void signInAnswersTheUserAndSessionCookies() {
        Response<LoginResponse> login = answer(cb -> service.login("owner", "owner-pass", "d", cb));
        assertEquals(TestSupport.OWNER, login.body().getLogged_in_user().getPk());
        String cookie = ServerFacade.joinCookies(login.headers());
        assertTrue(cookie, cookie.matches("sessionid=[^;]+;csrftoken=[^;]+;ds_user_id=100;"));
    }

    @Test
    public void wrongPasswordAnswersFail() throws Exception {
        Response<LoginResponse> login = answer(cb -> service.login("owner", "nope", "d", cb));
        assertEquals(400, login.code());
        ErrorBody error = error(login);
        assertEquals("fail", error.getStatus());
        assertFalse(error.getMessage().isEmpty());
    }

    @Test
    public void checkedAccountSignsInWithTheChallengeCode() throws Exception {
        ErrorBody error = error(ServerTestSupport.<LoginResponse>answer(cb -> service.login("checked", "checked-pass", "d", cb)));
        assertEquals("checkpoint_challenge_required", error.getError_type());
        String url = error.getChallenge().getUrl();
        assertTrue(url, url.startsWith(stand.server.apiUrl()));

        Response<LoginResponse> wrong = answer(cb -> service.verifyChallenge(url, "000000", cb));
        assertEquals(400, wrong.code());
        assertFalse(error(wrong).getMessage().isEmpty());

        Response<LoginResponse> right = answer(cb -> service.verifyChallenge(url, "482913", cb));
        assertEquals(200L, right.body().getLogged_in_user().getPk());
        assertTrue(ServerFacade.joinCookies(right.headers()).startsWith("sessionid="));
    }

    @Test
    public void callsWithoutTheSessionCookieAreRefused() throws Exception {
        TestSupport.signIn(context);
        Response<UserDetailResponse> detail = answer(cb -> service.fetchUserDetail(TestSupport.OWNER, cb));
        assertEquals(403, detail.code());
        assertFalse(error(detail).getMessage().isEmpty());
    }

    @Test
    public void profileCountsComeFromTheData() throws Exception {
        ServerTestSupport.signIn(context);
        UserDetailResponse owner = answer((Callback<UserDetailResponse> cb) -> service.fetchUserDetail(TestSupport.OWNER, cb)).body();
        assertEquals("owner", owner.getUser().getUsername());
        assertEquals(List.of(7L, 4L, 5L, 4), List.of(owner.getUser().getFollower_count(),
                owner.getUser().getFollowing_count(), owner.getUser().getMedia_count(), owner.getUser().getUsertags_count()));

        Response<UserDetailResponse> unknown = answer(cb -> service.fetchUserDetail(999, cb));
        assertEquals(404, unknown.code());
        assertEquals("fail", error(unknown).getStatus());
    }

    @Test
    public void followersAndFollowingPageThroughTheData() {
        ServerTestSupport.signIn(context);
        List<FollowResponse> followers = pages((id, cb) -> service.fetchFollowers(TestSupport.OWNER, id, cb),
                FollowResponse::getNext_max_id);
        List<String> names = new ArrayList<>();
        followers.forEach(page -> names.addAll(names(page.getUsers())));
        assertEquals(3, followers.size());
        assertEquals(List.of("ann", "bob", "cid", "dan", "eve", "fay", "gus"), names);

        List<FollowResponse> following = pages((id, cb) -> service.fetchFollowing(TestSupport.OWNER, id, cb),
                FollowResponse::getNext_max_id);
        assertEquals(List.of("hal"), names(following.get(1).getUsers()));
    }

    @Test
    public void postsPageWithEachKind() {
        ServerTestSupport.signIn(context);
        List<PostsResponse> pages = pages((id, cb) -> service.fetchUserPosts(TestSupport.OWNER, id, cb),
                PostsResponse::getNext_max_id);
        assertEquals(List.of(true, false), List.of(pages.get(0).isMore_available(), pages.get(1).isMore_available()));
        List<Post> posts = new ArrayList<>(pages.get(0).getItems());
        posts.addAll(pages.get(1).getItems());
        assertEquals(5, posts.size());
        Post video = posts.get(3);
        Post carousel = posts.get(2);
        assertEquals(List.of(2, 57L), List.of(video.getMedia_type(), video.getView_count()));
        assertEquals(8, carousel.getMedia_type());
        assertEquals(3, carousel.getCarousel_media().size());
        assertEquals("Trip #travel #fun #beach", carousel.getCaption().getText());
        assertEquals(7, carousel.getLike_count());
    }

    @Test
    public void taggedPostsPage() {
        ServerTestSupport.signIn(context);
        List<UserTagsResponse> pages = pages((id, cb) -> service.fetchUserTags(TestSupport.OWNER, id, cb),
                UserTagsResponse::getNext_max_id);
        assertEquals(List.of(3, 1), List.of(pages.get(0).getNum_results(), pages.get(1).getNum_results()));
        assertEquals(4, pages.get(1).getTotal_count());
        assertTrue(pages.get(1).getItems().get(0).isPhoto_of_you());
    }

    @Test
    public void likersAndCommentsPage() {
        ServerTestSupport.signIn(context);
        List<LikersResponse> likers = pages((id, cb) -> service.fetchLikers("1003_100", id, cb),
                LikersResponse::getNext_max_id);
        assertEquals(3, likers.size());
        assertEquals(List.of("gus"), names(likers.get(2).getUsers()));
        assertEquals(7, likers.get(2).getUser_count());

        List<CommentsResponse> comments = pages((id, cb) -> service.fetchComments("1001_100", id, cb),
                CommentsResponse::getNext_max_id);
        assertEquals(List.of(true, false), List.of(comments.get(0).isHas_more_comments(), comments.get(1).isHas_more_comments()));
        CommentBean last = comments.get(1).getComments().get(0);
        assertEquals(List.of("Again!", "ann", 4), List.of(last.getText(), last.getUser().getUsername(),
                comments.get(1).getComment_count()));
    }

    @Test
    public void storyDaysAndTheirReel() throws Exception {
        ServerTestSupport.signIn(context);
        StoryFirstResponse shells = answer((Callback<StoryFirstResponse> cb) -> service.fetchStoryShells(cb)).body();
        assertEquals(4, shells.getNum_results());
        assertNull(shells.getMax_id());
        String id = shells.getItems().get(0).getId();

        Request request = new Request.Builder().url(ApiClientFactory.getApiUrl() + "feed/reels_media/?user_ids=" + id).build();
        String reel = ApiClientFactory.createClient(context).newCall(request).execute().body().string();
        new StoryDao(context).insertStory(id, reel, 5000L, 0, 1);
        TestSupport.rotate(context, "story", 5000L);
        List<ItemsBean> items = new StoryDao(context).getStories().get(id).getReels().getArchiveDay().getItems();
        assertEquals(List.of(12, 30), List.of(items.get(0).getViewer_count(), items.get(1).getViewer_count()));
    }
}
