/*
 * Compares stored snapshots of an account's social data, an earlier ("Ago") set and a current
 * ("New") set of followers, followings, comments and likers, and returns the users who appear in
 * one list but not another. It also orders posts and story items by likes, comments, views or
 * time, and groups posts by the tags in their captions. The class keeps no state besides its
 * shared instance. Each analysis opens the stores it needs from the given Context, flattens their
 * paged responses into plain lists, and then filters them, matching users by username in some
 * methods and by pk in others. getBlockers is the only method that calls the network, and it
 * reports through a callback.
 */
package tr.norbelor.trackernew.analysis;

import android.content.Context;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import tr.norbelor.trackernew.cache.AnalyzeRepository;
import tr.norbelor.trackernew.cache.CommentTaskStore;
import tr.norbelor.trackernew.cache.FollowerTaskStore;
import tr.norbelor.trackernew.cache.FollowingTaskStore;
import tr.norbelor.trackernew.cache.LikeDao;
import tr.norbelor.trackernew.cache.TagCache;
import tr.norbelor.trackernew.entities.CommentBean;
import tr.norbelor.trackernew.entities.LoginUser;
import tr.norbelor.trackernew.entities.LostFollowerLoginUser;
import tr.norbelor.trackernew.entities.Post;
import tr.norbelor.trackernew.entities.TagsEntity;
import tr.norbelor.trackernew.instagram.InstagramService;
import tr.norbelor.trackernew.instagram.response.CommentsResponse;
import tr.norbelor.trackernew.instagram.response.FollowResponse;
import tr.norbelor.trackernew.instagram.response.LikersResponse;
import tr.norbelor.trackernew.instagram.response.PostsResponse;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse;
import tr.norbelor.trackernew.instagram.response.StorySecondResponse.ReelsBean;
import tr.norbelor.trackernew.instagram.response.UserDetailResponse;
import tr.norbelor.trackernew.instagram.response.UserTagsResponse;
import tr.norbelor.trackernew.util.EventLogger;
import tr.norbelor.trackernew.util.StringUtils;

public class AnalyzeHelper {
    /**
     * Created on first use by getInstance. There are no other fields, so each method depends only
     * on its arguments and on the stores it reads.
     */
    private static AnalyzeHelper instance;

    public static AnalyzeHelper getInstance() {
        if (instance == null) {
            synchronized (AnalyzeHelper.class) {
                // Checking again inside the lock means two threads that both saw null still create
                // only one instance.
                if (instance == null) {
                    instance = new AnalyzeHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns earlier followers who have no comment and no like in the earlier comment and liker
     * snapshots, matched by username. Example: earlier followers {a, b, c}, with a commenting and
     * b liking, give [c].
     */
    private ArrayList<LoginUser> getGhostFollowers(Context context) {
        EventLogger.logScreen("AnalyzeHelper","getGhostFollowers: ");
        ArrayList<LoginUser> ghostFollowers=new ArrayList<>();

        // These are ArrayLists, so each contains call below scans them in full. A user who
        // commented several times is listed several times, which only lengthens the scan.
        ArrayList<String> commentedAgoPeople = new ArrayList<>();
        ArrayList<String> likersAgoPeople = new ArrayList<>();

        // All three reads are earlier snapshots, so the result describes the previous state rather
        // than the current one.
        List<FollowResponse> followerList = new FollowerTaskStore(context).loadAgoFollowers();
        Map<String, List<CommentsResponse>> commentMap=new CommentTaskStore(context).loadAgoComments();
        Map<String, List<LikersResponse>> likeMap = new LikeDao(context).getAgoLikers();


        // Only the map values are read. Every comment page of every entry is flattened into
        // commenter usernames.
        for (List<CommentsResponse> commentsResponses:commentMap.values()) {
            for (int i = 0; i < commentsResponses.size(); i++) {
                ArrayList<CommentBean> items = commentsResponses.get(i).getComments();
                for (int k = 0; k < items.size(); k++) {
                    String username = items.get(k).getUser().getUsername();
                    commentedAgoPeople.add(username);
                }
            }
        }

        for (List<LikersResponse> likersResponses :likeMap.values()){
            for (int i = 0; i < likersResponses.size(); i++) {
               ArrayList<LoginUser> likerList=likersResponses.get(i).getUsers();
               for (int k=0;k < likerList.size();k++){
                   String username=likerList.get(k).getUsername();
                   likersAgoPeople.add(username);
               }
            }
        }


        // A follower is kept only if the name is in neither list. The same user appearing on two
        // follower pages is added twice.
        for (FollowResponse followResponse : followerList) {
            for (int i=0;i < followResponse.getUsers().size();i++){
                String follower =followResponse.getUsers().get(i).getUsername();
                if (!commentedAgoPeople.contains(follower)){
                   if (!likersAgoPeople.contains(follower)) {
                       ghostFollowers.add(followResponse.getUsers().get(i));
                   }
                }
            }

        }

        return ghostFollowers;
    }

    /**
     * Returns earlier commenters and likers whose username is not among the earlier followers.
     * One entry is added per comment or like, so
     * a user who engaged several times appears several times.
     */
    private ArrayList<LoginUser> getAgoNonFollowerEngagers(Context context) {
        ArrayList<LoginUser> nonFollowingEngagerList = new ArrayList<>();
        ArrayList<String> followersList = new ArrayList<>();
        // Follower names are gathered first so that the comment pass and the like pass both test
        // against the same list.
        List<FollowResponse> followerList = new FollowerTaskStore(context).loadAgoFollowers();
        for (FollowResponse followResponse : followerList) {
            ArrayList<LoginUser> users = followResponse.getUsers();
            for (int i = 0; i < users.size(); i++) {
                followersList.add(users.get(i).getUsername());
            }
        }
        Map<String, List<CommentsResponse>> commentMap = new CommentTaskStore(context).loadAgoComments();
        for (List<CommentsResponse> commentsResponses : commentMap.values()) {
            for (int i = 0; i < commentsResponses.size(); i++) {
                ArrayList<CommentBean> items = commentsResponses.get(i).getComments();
                for (int j = 0; j < items.size(); j++) {
                    // A user with three comments and no earlier follow adds three entries here.
                    if (!followersList.contains(items.get(j).getUser().getUsername())) {
                        nonFollowingEngagerList.add(items.get(j).getUser());
                    }
                }
            }
        }
        Map<String, List<LikersResponse>> likerMap = new LikeDao(context).getAgoLikers();
        for (List<LikersResponse> likersResponses : likerMap.values()) {
            for (int i = 0; i < likersResponses.size(); i++) {
                ArrayList<LoginUser> users = likersResponses.get(i).getUsers();
                for (int j = 0; j < users.size(); j++) {
                    if (!followersList.contains(users.get(j).getUsername())) {
                        nonFollowingEngagerList.add(users.get(j));
                    }
                }
            }
        }

        return nonFollowingEngagerList;
    }

    /**
     * Returns current followers whose username is not in the earlier follower snapshot. Example:
     * earlier {a, b} and current {b, c} give [c]. With an empty earlier snapshot every current
     * follower is returned.
     */
    public ArrayList<LoginUser> getNewFollowers(Context context) {
        List<FollowResponse> followerList = new FollowerTaskStore(context).loadNewFollowers();
        List<FollowResponse> followerBeforeList = new FollowerTaskStore(context).loadAgoFollowers();
        List<String> beforeUsers = new ArrayList<>();
        ArrayList<LoginUser> newFollowers = new ArrayList<>();

        for (FollowResponse followResponse : followerBeforeList) {
            ArrayList<LoginUser> users = followResponse.getUsers();
            for (int i = 0; i < users.size(); i++) {
                beforeUsers.add(users.get(i).getUsername());
            }
        }

        for (FollowResponse followResponse : followerList) {
            for (int i = 0; i < followResponse.getUsers().size(); i++) {
                String follower = followResponse.getUsers().get(i).getUsername();
                if (!beforeUsers.contains(follower)) {
                    EventLogger.logScreen("AnalyzeHelper", "getNewFollower: " + follower);
                    newFollowers.add(followResponse.getUsers().get(i));
                }
            }
        }
        return  newFollowers;
    }

    /**
     * Merges all pages into one list ordered by likes plus comments, highest first. Example: a
     * post with 5 likes and 20 comments (25) comes before one with 10 likes and 2 comments (12).
     */
    public ArrayList<Post> sortPostsByEngagement(List<PostsResponse> list) {
        ArrayList<Post> sortedList = new ArrayList<Post>();
        Comparator<Post> c = new Comparator<Post>() {
            @Override
            public int compare(Post o1, Post o2) {
                return (int)(o2.getLike_count()+o2.getComment_count()-(o1.getLike_count()+o1.getComment_count()));
            }
        };
        for (PostsResponse postResponse : list) {
            ArrayList<Post> postList = postResponse.getItems();
            // Sorting happens in place, so the caller's page lists are reordered as well. Only the
            // final sort over the merged list sets the order that is returned.
            Collections.sort(postList, c);
            sortedList.addAll(postList);
        }
        // Collections.sort is stable, so posts with equal totals keep the order in which they were
        // added.
        Collections.sort(sortedList, c);
        return sortedList;
    }

    /**
     * Collects the archived-day items of every map value and orders them by viewer count, highest
     * first. Example: items with 40, 90 and 15 viewers come out as 90, 40, 15.
     */
    public ArrayList<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean> sortStoryItemsByViewers(Map<String, StorySecondResponse> list) {
        ArrayList<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean> sortedList = new ArrayList<>();
        for (String key : list.keySet()) {
            StorySecondResponse storyItems = list.get(key);
            // Each value must have reels with an archive day and an item list, because the chain
            // dereferences each of them in turn.
            ReelsBean.ArchiveDayBean archivedDayBean = storyItems.getReels().getArchiveDay();
            List<ReelsBean.ArchiveDayBean.ItemsBean> itemsBeanList = archivedDayBean.getItems();
            // This sorts the stored item list in place, so the response itself is reordered. The
            // merged sort below alone decides the order that is returned.
            Collections.sort(itemsBeanList, new Comparator<ReelsBean.ArchiveDayBean.ItemsBean>() {
                @Override
                public int compare(ReelsBean.ArchiveDayBean.ItemsBean o1, ReelsBean.ArchiveDayBean.ItemsBean o2) {
                    return o2.getViewer_count()-o1.getViewer_count();
                }
            });
            sortedList.addAll(itemsBeanList);
        }
        Collections.sort(sortedList, new Comparator<ReelsBean.ArchiveDayBean.ItemsBean>() {
            @Override
            public int compare(ReelsBean.ArchiveDayBean.ItemsBean o1, ReelsBean.ArchiveDayBean.ItemsBean o2) {
                return o2.getViewer_count()-o1.getViewer_count();
            }
        });
        return sortedList;
    }

    /**
     * Returns earlier followers whose username is missing from the current snapshot. Example:
     * earlier {a, b} and current {b, c} give [a]. An empty current snapshot returns every earlier
     * follower.
     */
    public ArrayList<LoginUser> getLostFollowers(Context context) {
        List<FollowResponse> followerList = new FollowerTaskStore(context).loadNewFollowers();
        List<FollowResponse> followerBeforeList = new FollowerTaskStore(context).loadAgoFollowers();
        ArrayList<LoginUser> lostFollowers = new ArrayList<>();
        List<String> users = new ArrayList<>();

        for (FollowResponse currentFollow : followerList) {
            for (int i = 0; i < currentFollow.getUsers().size(); i++) {
                users.add(currentFollow.getUsers().get(i).getUsername());
            }
        }

        for (FollowResponse followResponse : followerBeforeList) {
            for (int i = 0; i < followResponse.getUsers().size(); i++) {
                String follower = followResponse.getUsers().get(i).getUsername();

                // users holds only current names, so the test is against the current state. Each
                // missing follower is logged before being added.
                if (!users.contains(follower)) {
                    EventLogger.logScreen("AnalyzeHelper", "getLostFollowers: " + follower);
                    lostFollowers.add(followResponse.getUsers().get(i));
                }
            }
        }
        return lostFollowers;
    }

    /**
     * Merges all pages into one list ordered by taken_at, largest value first. Example: posts
     * taken at 1600 and 1700 come out as 1700, 1600.
     */
    public ArrayList<Post> sortPostsByTakenAt(List<PostsResponse> list) {
        ArrayList<Post> sortedList = new ArrayList<>();
        Comparator<Post> c = new Comparator<Post>() {
            @Override
            public int compare(Post o1, Post o2) {
                return (int)(o2.getTaken_at()-o1.getTaken_at());
            }
        };
        for (PostsResponse postResponse : list) {
            ArrayList<Post> postList = postResponse.getItems();
            Collections.sort(postList, c);
            sortedList.addAll(postList);
        }
        Collections.sort(sortedList, c);
        return sortedList;
    }

    /**
     * Same ordering as sortPostsByTakenAt, applied to story items from every map value. Unlike
     * sortStoryItemsByViewers, the stored item lists are not sorted one by one; only the merged
     * copy is sorted.
     */
    public ArrayList<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean> sortStoryItemsByTakenAt(Map<String, StorySecondResponse> list) {

        ArrayList<StorySecondResponse.ReelsBean.ArchiveDayBean.ItemsBean> sortedList = new ArrayList<>();
        for (String key : list.keySet()) {
            StorySecondResponse storyItems = list.get(key);
            ReelsBean.ArchiveDayBean archivedDayBean = storyItems.getReels().getArchiveDay();
            List<ReelsBean.ArchiveDayBean.ItemsBean> itemsBeanList = archivedDayBean.getItems();
            sortedList.addAll(itemsBeanList);
        }

        Collections.sort(sortedList, new Comparator<ReelsBean.ArchiveDayBean.ItemsBean>() {
            @Override
            public int compare(ReelsBean.ArchiveDayBean.ItemsBean o1, ReelsBean.ArchiveDayBean.ItemsBean o2) {

                return (int) (o2.getTaken_at()-o1.getTaken_at());
            }
        });
        return sortedList;
    }

    /**
     * Builds one entry per tag, holding the number of posts in its set, and orders the entries by
     * that count, highest first. Example: {beach: 3, fun: 5} gives fun (5) and then beach (3).
     */
    public ArrayList<TagsEntity> getTagsSortedByCount(Map<String, LinkedHashSet<Post>> map){
        ArrayList<TagsEntity> tagsEntities = new ArrayList<>();
        for (String key : map.keySet()) {
            LinkedHashSet<Post> list = map.get(key);
            TagsEntity tagsEntity = new TagsEntity(key, list.size());
            tagsEntities.add(tagsEntity);
        }
        // The sort is stable, so tags with equal counts keep the map's key order. For a map from
        // groupPostsByTag, that is the order in which each tag first appeared.
        Collections.sort(tagsEntities, new Comparator<TagsEntity>() {
            @Override
            public int compare(TagsEntity o1, TagsEntity o2) {
                return o2.getCount()-o1.getCount();
            }
        });
        // This loop only logs the sorted result and does not change it.
        for(TagsEntity tagsEntity : tagsEntities){
            EventLogger.logScreen("AnalyzeHelper","getMostUsedTag: " +
                    tagsEntity.getTag()+"  count: "+tagsEntity.getCount());
        }
        return tagsEntities;
    }

    /**
     * Delegates entirely to the repository, passing a fixed list key and the current time in
     * milliseconds. What comes back depends on how the repository uses that time.
     */
    public List<LostFollowerLoginUser> getSavedLostFollowers(Context context) {
        return new AnalyzeRepository(context).getLostFollowersOn("LostFollowerList",System.currentTimeMillis());
    }

    /**
     * Maps each caption tag to the posts that use it, with keys in order of first appearance
     * across pages and posts. Posts without a caption are skipped. Keys are compared exactly, so
     * "Beach" and "beach" become separate tags.
     */
    public Map<String, LinkedHashSet<Post>> groupPostsByTag(List<PostsResponse> list) {

        Map<String, LinkedHashSet<Post>> postMap = new LinkedHashMap<>();

        for (PostsResponse postResponse : list) {
            ArrayList<Post> postList = postResponse.getItems();
            for (int i = 0; i < postList.size(); i++) {
                Post post = postList.get(i);
                if (post.getCaption() != null) {
                    String captionText = post.getCaption().getText();
                    // The text before the first '#' is no tag; each tag ends at the next space
                    // or '#': "Sunset #beach #fun" gives "beach" and "fun".
                    if (captionText.contains("#")) {
                        // String.split drops trailing empty pieces, so "hi #" yields only "hi "
                        // and no tag from the final mark.
                        String[] splitCaptionText = captionText.split("#");
                        for (int j = 1; j < splitCaptionText.length; j++) {
                            // A piece of spaces only splits into no words and gives no tag.
                            String[] words = splitCaptionText[j].split("\\s");
                            // For "# beach" the first word is the empty string before the space,
                            // so the value tested below is empty rather than "beach".
                            String tag = words.length > 0 ? words[0] : "";
                            if (StringUtils.isNotEmpty(tag)) {
                                // When a tag repeats in one caption, the same post object is
                                // offered to the set again, and the set keeps only one copy.
                                if (postMap.containsKey(tag)) {
                                    postMap.get(tag).add(post);
                                } else {
                                    LinkedHashSet<Post> posts = new LinkedHashSet<>();
                                    posts.add(post);
                                    postMap.put(tag, posts);
                                }
                            }
                        }
                    }
                }
            }
        }
        return postMap;
    }

    /**
     * Returns current followings whose username is not among the current followers. Example:
     * followers {a} and followings {a, b} give [b]. With no followers stored, every following is
     * returned.
     */
    public ArrayList<LoginUser> getNotFollowedBack(Context context) {
        List<FollowResponse> followerList = new FollowerTaskStore(context).loadNewFollowers();
        List<FollowResponse> followingList = new FollowingTaskStore(context).loadNewFollowings();
        ArrayList<LoginUser> notFollowedBack = new ArrayList<>();
        List<String> users = new ArrayList<>();
        for (FollowResponse currentFollow : followerList) {
            for (int i = 0; i < currentFollow.getUsers().size(); i++) {
                users.add(currentFollow.getUsers().get(i).getUsername());
            }
        }

        for (FollowResponse followResponse : followingList) {
            for (int i = 0; i < followResponse.getUsers().size(); i++) {
                String following = followResponse.getUsers().get(i).getUsername();
                if (!users.contains(following)) {
                    notFollowedBack.add(followResponse.getUsers().get(i));
                }
            }
        }

        return notFollowedBack;
    }

    /**
     * Merges all pages into one list ordered by like count, highest first. As in the other post
     * sorts, each page list is also reordered in place.
     */
    public ArrayList<Post> sortPostsByLikes(List<PostsResponse> list) {

        ArrayList<Post> sortedList = new ArrayList<Post>();
        Comparator<Post> c = new Comparator<Post>() {
            @Override
            public int compare(Post o1, Post o2) {

                return (int) (o2.getLike_count()-o1.getLike_count());
            }
        };
        for (PostsResponse postResponse : list) {
            ArrayList<Post> postList = postResponse.getItems();
            Collections.sort(postList, c);
            sortedList.addAll(postList);
        }
        Collections.sort(sortedList, c);
        return sortedList;
    }

    /**
     * Builds one entry per tag with its post count but does not sort. The result keeps the map's
     * iteration order, which for a map from groupPostsByTag is the order of first appearance
     * across the pages.
     */
    public ArrayList<TagsEntity> getMostRecentTags(Map<String, LinkedHashSet<Post>> map) {
        ArrayList<TagsEntity> recentTags = new ArrayList<>();
        for (String key : map.keySet()) {
            EventLogger.logScreen("AnalyzeHelper","getMostRecentTag: "+key);
            LinkedHashSet<Post> list = map.get(key);
            recentTags.add(new TagsEntity(key,list.size()));

        }
        return recentTags;
    }

    /**
     * Returns current followers whose pk matches no current following. Matching is by pk here, not
     * by username as in getNotFollowedBack.
     */
    public ArrayList<LoginUser> getExclusiveFollowers(Context context) {
        ArrayList<LoginUser> exclusiveFollowers = new ArrayList<>();
        List<FollowResponse> followerList = new FollowerTaskStore(context).loadNewFollowers();
        List<FollowResponse> followingList = new FollowingTaskStore(context).loadNewFollowings();
        ArrayList<LoginUser> users = new ArrayList<>();
        ArrayList<LoginUser> following = new ArrayList<>();
        for (FollowResponse currentFollow : followerList) {
            users.addAll(currentFollow.getUsers());
        }

        for (FollowResponse followResponse : followingList) {
            following.addAll(followResponse.getUsers());
        }

        for (LoginUser user : users) {
            // index counts the followings passed before a match, and it reaches following.size()
            // only when the loop ends without break. Example: followings with pks 5 and 7 and a
            // follower with pk 9 end at index 2, equal to the size, so that follower is kept. A
            // follower with pk 7 breaks at index 1.
            int index=0;
            for (LoginUser oldUser :following) {
                if (user.getPk() == oldUser.getPk()){
                    break;
                } else {
                    index++;
                }
            }
            if (index == following.size()){
                exclusiveFollowers.add(user);
            }
        }
        return exclusiveFollowers;
    }


    /**
     * Merges all pages into one list ordered by comment count, highest first. Each page list is
     * also sorted in place.
     */
    public ArrayList<Post> sortPostsByComments(List<PostsResponse> list) {

        ArrayList<Post> sortedList = new ArrayList<>();
        Comparator<Post> c = new Comparator<Post>() {
            @Override
            public int compare(Post o1, Post o2) {

                return (int) ((o2.getComment_count())-(o1.getComment_count()));
            }
        };
        for (PostsResponse postResponse : list) {
            ArrayList<Post> postList = postResponse.getItems();
            Collections.sort(postList, c);
            sortedList.addAll(postList);
        }
        Collections.sort(sortedList, c);
        return sortedList;
    }

    /**
     * Orders tags by their first character alone, using String.compareTo, which compares UTF-16
     * code units. Uppercase letters therefore sort before lowercase: "Zoo" comes before "apple".
     */
    public ArrayList<TagsEntity> sortTagsByFirstLetter(Map<String, LinkedHashSet<Post>> map) {

        ArrayList<TagsEntity> sortedTags = new ArrayList<>();
        for (String key : map.keySet()) {
            LinkedHashSet<Post> list = map.get(key);
            sortedTags.add(new TagsEntity(key,list.size()));
        }

        Collections.sort(sortedTags, new Comparator<TagsEntity>() {
            @Override
            public int compare(TagsEntity o1, TagsEntity o2) {
                String e1Text = o1.getTag();
                String e2Text = o2.getTag();

                // Tags sharing a first character, such as "beach" and "bike", compare as equal and
                // keep the map order, since the sort is stable. Each tag needs at least one
                // character, or substring(0,1) throws StringIndexOutOfBoundsException.
                String char1 = e1Text.substring(0,1);
                String char2 = e2Text.substring(0,1);

                return char1.compareTo(char2);
            }
        });
        return sortedTags;
    }

    /**
     * Current-snapshot counterpart of getGhostFollowers. It returns current followers with no
     * comment in the new comment store and no like in getLikers, matched by username.
     */
    public ArrayList<LoginUser> getEngagementFreeFollowers(Context context) {
        EventLogger.logScreen("AnalyzeHelper","getGhostFollowers: ");

        ArrayList<LoginUser> ghostFollowers=new ArrayList<>();

        ArrayList<String> commentedPeople = new ArrayList<>();
        ArrayList<String> likersPeople = new ArrayList<>();

        List<FollowResponse> followerList = new FollowerTaskStore(context).loadNewFollowers();
        Map<String, List<CommentsResponse>> commentMap=new CommentTaskStore(context).loadNewComments();
        Map<String, List<LikersResponse>> likeMap = new LikeDao(context).getLikers();


        for (String key : commentMap.keySet()) {
            List<CommentsResponse> commentList = commentMap.get(key);
            for (CommentsResponse currentMap : commentList) {
                ArrayList<CommentBean> items = currentMap.getComments();
                for (CommentBean currentBean : items) {
                    String username = currentBean.getUser().getUsername();
                    commentedPeople.add(username);
                }
            }
        }

        for (String key : likeMap.keySet()) {
            List<LikersResponse> likeList = likeMap.get(key);
            for (LikersResponse likeResponse : likeList) {
                ArrayList<LoginUser> likerList = likeResponse.getUsers();
                for (LoginUser currentUser : likerList) {
                    String username = currentUser.getUsername();
                    likersPeople.add(username);
                }
            }
        }


        for (FollowResponse followResponse : followerList) {
            for (int i = 0; i < followResponse.getUsers().size(); i++) {
                LoginUser follower = followResponse.getUsers().get(i);
                String followerName = follower.getUsername();
                // The two tests are joined with &&, so someone who only liked, or only commented,
                // is still excluded.
                if (!commentedPeople.contains(followerName) && !likersPeople.contains(followerName)) {
                    ghostFollowers.add(follower);
                }
            }
        }
        return ghostFollowers;
    }

    /**
     * Keeps only posts whose media type equals 2, then orders them by view count, highest first.
     * Example: view counts 300, null and 1200 come out as 1200, 300, null.
     */
    public ArrayList<Post> getVideoPostsByViews(List<PostsResponse> list) {
        ArrayList<Post> videoPostList = new ArrayList<>();
        for (PostsResponse postResponse : list) {
            ArrayList<Post> postItems = postResponse.getItems();
            for (int i=0;i<postItems.size();i++) {
                if ( postItems.get(i).getMedia_type() == 2){
                    videoPostList.add(postItems.get(i));
                }
            }
        }
        Collections.sort(videoPostList, new Comparator<Post>() {
            @Override
            public int compare(Post o1, Post o2) {
                // A null view count counts as 0 views, so such posts come last.
                long views1 = o1.getView_count() != null ? o1.getView_count() : 0;
                long views2 = o2.getView_count() != null ? o2.getView_count() : 0;
                // The arguments are swapped in Long.compare (views2 first), which is what makes
                // the order descending.
                return Long.compare(views2, views1);
            }
        });
        return videoPostList;
    }

    /**
     * Returns current engagement-free followers whose pk matches no earlier ghost follower. Both
     * helper calls reload every store they use.
     */
    public ArrayList<LoginUser> getFollowersNotGhosts(Context context) {

        ArrayList<LoginUser> nonGhostFollowers = new ArrayList<>();

        ArrayList<LoginUser> engagementFree = getEngagementFreeFollowers(context);
        ArrayList<LoginUser> ghostFollowers = getGhostFollowers(context);

        for (int i=0;i<engagementFree.size();i++) {
            // index counts the ghosts with a different pk, so it equals ghostFollowers.size() only
            // when none match. With no ghosts the size is 0, and every engagement-free follower is
            // kept.
            int index=0;
            for (int j=0;j<ghostFollowers.size();j++) {
                if (engagementFree.get(i).getPk()!=ghostFollowers.get(j).getPk()) {
                    index++;
                }
            }
            if (index==ghostFollowers.size()) {
                nonGhostFollowers.add(engagementFree.get(i));
            }
        }

        return nonGhostFollowers;
    }

    /**
     * Mirror of getFollowersNotGhosts: returns earlier ghost followers whose pk matches no current
     * engagement-free follower. When the current list is empty, every earlier ghost is returned.
     */
    public ArrayList<LoginUser> getGhostsNotFollowers(Context context) {
        ArrayList<LoginUser> ghostNotFollowers = new ArrayList<>();

        ArrayList<LoginUser> engagementFree = getEngagementFreeFollowers(context);
        ArrayList<LoginUser> ghostFollowers = getGhostFollowers(context);

        for (int i = 0; i < ghostFollowers.size(); i++) {
            int index = 0;
            for (int j = 0; j < engagementFree.size(); j++) {
                if (engagementFree.get(j).getPk() != ghostFollowers.get(i).getPk()) {
                    index++;
                }
            }
            if (index == engagementFree.size()) {
                ghostNotFollowers.add(ghostFollowers.get(i));
            }
        }

        return ghostNotFollowers;
    }

    /**
     * Current-snapshot counterpart of getAgoNonFollowerEngagers. It returns commenters and likers
     * whose username is not among the current followers, with one entry per comment or like.
     */
    public ArrayList<LoginUser> getNonFollowerEngagers(Context context){
        ArrayList<LoginUser> nonFollowerEngagerList=new ArrayList<>();
        ArrayList<String> followersList=new ArrayList<>();
        List<FollowResponse> followerList=new FollowerTaskStore(context).loadNewFollowers();
        for (FollowResponse followResponse : followerList) {
            ArrayList<LoginUser> users = followResponse.getUsers();
            for (int i=0;i<users.size();i++) {
                followersList.add(users.get(i).getUsername());
            }
        }
        Map<String, List<CommentsResponse>> commentMap=new CommentTaskStore(context).loadNewComments();
        for (List<CommentsResponse> commentsResponses : commentMap.values()) {
            for (int i=0;i<commentsResponses.size();i++){
                ArrayList<CommentBean> items = commentsResponses.get(i).getComments();
                for (int j=0;j<items.size();j++){
                    if (!followersList.contains(items.get(j).getUser().getUsername())){
                        nonFollowerEngagerList.add(items.get(j).getUser());
                    }
                }
            }
        }
        // Likers are appended after all commenters, so a user who commented and liked appears in
        // both sections of the list.
        Map<String, List<LikersResponse>> likerMap=new LikeDao(context).getLikers();
        for (List<LikersResponse> likersResponses : likerMap.values()) {
            for (int i=0;i<likersResponses.size();i++){
                ArrayList<LoginUser> users=likersResponses.get(i).getUsers();
                for (int j=0;j<users.size();j++){
                    if (!followersList.contains(users.get(j).getUsername())){
                        nonFollowerEngagerList.add(users.get(j));
                    }
                }
            }
        }

        return nonFollowerEngagerList;
    }

    /**
     * Returns current non-follower engagers whose pk matches no earlier non-follower engager.
     * Example: current [p1, p2, p2] and earlier [p1] give [p2, p2]; duplicates in the current list
     * stay.
     */
    public ArrayList<LoginUser> getUniqueNonFollowerEngagers(Context context) {
        ArrayList<LoginUser> comparedWithAgoList = new ArrayList<>();
        ArrayList<LoginUser> nonFollowerEngagers = getNonFollowerEngagers(context);
        ArrayList<LoginUser> ago = getAgoNonFollowerEngagers(context);
        for (int i=0;i<nonFollowerEngagers.size();i++) {
            int index=0;
            for (int j=0;j<ago.size();j++) {
                // A match on any earlier entry keeps index below ago.size(). An empty earlier list
                // lets every current entry through.
                if (nonFollowerEngagers.get(i).getPk()!=ago.get(j).getPk()) {
                    index++;
                }
            }
            if (index==ago.size()) {
                comparedWithAgoList.add(nonFollowerEngagers.get(i));
            }
        }
        return comparedWithAgoList;
    }
    /**
     * Reverse of getUniqueNonFollowerEngagers: returns earlier non-follower engagers whose pk
     * matches no current one. Both lists are built again on every call.
     */
    public ArrayList<LoginUser> getUniqueNonFollowingEngagers(Context context) {
        ArrayList<LoginUser> nonFollowerEngagers = getNonFollowerEngagers(context);
        ArrayList<LoginUser> agoList = getAgoNonFollowerEngagers(context);
        ArrayList<LoginUser> comparedWithAgoList = new ArrayList<>();
        for (int i=0;i<agoList.size();i++) {
            int index=0;
            for (int j=0;j<nonFollowerEngagers.size();j++) {
                if (nonFollowerEngagers.get(j).getPk()!=agoList.get(i).getPk()) {
                    index++;
                }
            }
            if (index==nonFollowerEngagers.size()) {
                comparedWithAgoList.add(agoList.get(i));
            }
        }
        return comparedWithAgoList;
    }

    /**
     * Adds to blockers the lost followers whose profile request does not succeed. The requests
     * answer on the main thread; onDone runs once all have answered.
     */
    public ArrayList<LoginUser> getBlockers(Context context, final ArrayList<LoginUser> blockers, final Runnable onDone){
        // Lost followers are worked out synchronously from the stored snapshots before any request
        // starts.
        ArrayList<LoginUser> lostFollowers = getLostFollowers(context);
        // A one-element array lets the anonymous callbacks decrement one shared counter, which a
        // captured local int cannot allow. The counter starts at the number of requests, so the
        // last callback to answer brings it to zero and runs onDone.
        final int[] pending = {lostFollowers.size()};
        if (lostFollowers.size() > 0){
            for (int i=0 ; i < lostFollowers.size();i++){
                final LoginUser user=lostFollowers.get(i);
                // user and pk are final locals, so each callback adds the user that belongs to its
                // own request.
                final long pk = user.getPk();
                InstagramService.getInstance(context).fetchUserDetail(pk, new Callback<UserDetailResponse>() {
                    @Override
                    public void onResponse(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
                        // Only a received response for which response.isSuccessful() is false adds the user.
                        if (!response.isSuccessful()){
                            EventLogger.logScreen("AnalyzeHelper","getBlockers: ");
                            blockers.add(user);
                        }
                        // Every answer counts down, whether or not it added the user, so onDone
                        // runs exactly once after the last answer.
                        if (--pending[0] == 0) onDone.run();
                    }

                    @Override
                    public void onFailure(Call<UserDetailResponse> call, Throwable t) {
                        // A call with no response counts down but never adds the user.
                        EventLogger.logScreen("AnalyzeHelper","onFailure: "+t.getLocalizedMessage());
                        if (--pending[0] == 0) onDone.run();
                    }
                });
            }
        } else {
            // With no lost followers, onDone runs at once, before this method returns.
            onDone.run();
        }
        // Returns the caller's own list straight away. The callbacks fill it later, so it should
        // be read in onDone.
        return blockers;
    }

    /**
     * Returns current followings whose username is also among the current followers. Example:
     * followers {a, b} and followings {b, c} give [b].
     */
    public ArrayList<LoginUser> getMutualFollowers(Context context) {
        ArrayList<String> followers = new ArrayList<>();
        ArrayList<LoginUser> mutualFollowers = new ArrayList<>();
        List<FollowResponse> followerList = new FollowerTaskStore(context).loadNewFollowers();
        List<FollowResponse> followingList = new FollowingTaskStore(context).loadNewFollowings();

        for (FollowResponse responseList:followerList) {
            ArrayList<LoginUser> users=responseList.getUsers();
            for (int i=0;i<users.size();i++) {
                followers.add(users.get(i).getUsername());
            }
        }

        for (FollowResponse responseList:followingList) {
            ArrayList<LoginUser> users = responseList.getUsers();
            for (int i=0;i<users.size();i++) {
                if (followers.contains(users.get(i).getUsername())) {
                    mutualFollowers.add(users.get(i));
                }
            }
        }

        return mutualFollowers;
    }

    /**
     * Reads the total count from the first cached tag response only, so at least one response must
     * be stored. Any further responses are ignored.
     */
    public int getTotalTagCount(Context context){
        UserTagsResponse response = new TagCache(context).loadNewTags().get(0);
        return response.getTotal_count();
    }

    // Followings in the new snapshot that are absent from the earlier one.
    public ArrayList<LoginUser> getNewFollowings(Context context) {
        ArrayList<LoginUser> missingFollowers = new ArrayList<>();
        FollowingTaskStore followingTaskStore = new FollowingTaskStore(context);
        List<FollowResponse> currentFollowings = followingTaskStore.loadNewFollowings();
        List<FollowResponse> beforeFollowings = followingTaskStore.loadAgoFollowings();
        ArrayList<LoginUser> currentUsers = new ArrayList<>();
        ArrayList<LoginUser> beforeUsers = new ArrayList<>();
        for (FollowResponse response : currentFollowings) {
            currentUsers.addAll(response.getUsers());
        }
        for (FollowResponse response : beforeFollowings) {
            beforeUsers.addAll(response.getUsers());
        }
        // Matching is by pk. index reaches beforeUsers.size() only when no earlier following
        // shares the pk, and an empty earlier snapshot returns every current following.
        for (LoginUser currentUser : currentUsers) {
            int index=0;
            for (LoginUser beforeUser : beforeUsers) {
                if (currentUser.getPk() == beforeUser.getPk()){
                    break;
                } else {
                    index++;
                }
            }
            if (index == beforeUsers.size()){
                missingFollowers.add(currentUser);
            }
        }
        return missingFollowers;
    }

    // Followings in the earlier snapshot that are absent from the new one.
    public ArrayList<LoginUser> getLostFollowings(Context context) {
        ArrayList<LoginUser> missingFollowers = new ArrayList<>();
        FollowingTaskStore followingTaskStore = new FollowingTaskStore(context);
        List<FollowResponse> currentFollowings = followingTaskStore.loadNewFollowings();
        List<FollowResponse> beforeFollowings = followingTaskStore.loadAgoFollowings();
        ArrayList<LoginUser> currentUsers = new ArrayList<>();
        ArrayList<LoginUser> beforeUsers = new ArrayList<>();
        for (FollowResponse response : currentFollowings) {
            currentUsers.addAll(response.getUsers());
        }
        for (FollowResponse response : beforeFollowings) {
            beforeUsers.addAll(response.getUsers());
        }
        // Mirror of getNewFollowings: with an empty current snapshot, every earlier
        // following is returned.
        for (LoginUser beforeUser : beforeUsers) {
            // Same break-and-count test as getNewFollowings, with the two lists swapped.
            int index=0;
            for (LoginUser currentUser : currentUsers) {
                if (beforeUser.getPk() == currentUser.getPk()){
                    break;
                } else {
                    index++;
                }
            }
            if (index == currentUsers.size()){
                missingFollowers.add(beforeUser);
            }
        }
        return missingFollowers;
    }
}
