/*
 * Holds one parsed story response as a tree of plain data holders: the top object carries a
 * ReelsBean, which wraps one ArchiveDayBean, and that holds the reel's owner, a cover image and a
 * list of items, each with its own user, tag wrapper and image candidates. Nothing here computes
 * or checks anything: every getter returns the stored field as is and every setter replaces it. A
 * reader walks getReels().getArchiveDay().getItems() and must null-check at each step, because any
 * nested object or list that was never set stays null. Primitive fields fall back to 0 or false
 * instead.
 */
package tr.norbelor.trackernew.instagram.response;

import java.util.List;

/**
 * Extends BaseResponse, so whatever members that class declares sit alongside reels on the same
 * object; only reels is added here.
 */
public class StorySecondResponse extends BaseResponse {
    /**
     * Null until setReels runs or a mapper fills it, and getReels hands it back unchanged, so
     * every path into the archive-day data has to check it first.
     */
    private ReelsBean reels;

    public ReelsBean getReels() {
        return reels;
    }

    public void setReels(ReelsBean reels) {
        this.reels = reels;
    }

    /**
     * Single-field wrapper. Its field is spelled in camelCase, unlike the snake_case fields
     * elsewhere in this tree, so any binding by field name needs a key spelled archiveDay exactly;
     * renaming the field would change which key fills it.
     */
    public static class ReelsBean {
        private ArchiveDayBean archiveDay;

        public ArchiveDayBean getArchiveDay() {
            return archiveDay;
        }

        public void setArchiveDay(ArchiveDayBean archiveDay) {
            this.archiveDay = archiveDay;
        }

        /**
         * One reel with its owner, title, cover image, item list and counters. Counts and flags
         * are primitives, so a value that was never supplied reads as 0 or false and cannot be
         * told apart from a real zero or false. Object and list fields read as null instead.
         */
        public static class ArchiveDayBean {
            private UserBean user;
            private String title;
            private boolean can_reply;
            private boolean can_reshare;
            private boolean contains_stitched_media_blocked_by_rm;
            private CoverMediaBean cover_media;
            /**
             * Stored as an int, so it can hold values only up to 2147483647; anything larger does
             * not fit this field.
             */
            private int created_at;
            private String id;
            /**
             * getItems and setItems pass the list reference through without copying, so changes
             * made to the returned list are seen by every other holder of this object.
             */
            private List<ItemsBean> items;
            private int latest_reel_media;
            /**
             * Kept separately from items, and nothing here keeps it equal to items.size(). For
             * example, a media_count of 5 next to a list of 3 entries is accepted as is, so code
             * that needs the real number should measure the list.
             */
            private int media_count;
            private int prefetch_count;
            private String reel_type;
            /**
             * Declared as Object, so it holds whatever shape was assigned; callers must check its
             * runtime type before casting, and a wrong cast throws ClassCastException.
             */
            private Object seen;

            public CoverMediaBean getCover_media() {
                return cover_media;
            }

            public int getCreated_at() {
                return created_at;
            }

            public String getId() {
                return id;
            }

            /**
             * Returns null, not an empty list, when no list was set, so loops over the result need
             * a null guard.
             */
            public List<ItemsBean> getItems() {
                return items;
            }

            public int getLatest_reel_media() {
                return latest_reel_media;
            }

            public int getMedia_count() {
                return media_count;
            }

            public int getPrefetch_count() {
                return prefetch_count;
            }

            public String getReel_type() {
                return reel_type;
            }

            public Object getSeen() {
                return seen;
            }

            public String getTitle() {
                return title;
            }

            public UserBean getUser() {
                return user;
            }

            public boolean isCan_reply() {
                return can_reply;
            }

            public boolean isCan_reshare() {
                return can_reshare;
            }

            public boolean isContains_stitched_media_blocked_by_rm() {
                return contains_stitched_media_blocked_by_rm;
            }

            public void setCan_reply(boolean can_reply) {
                this.can_reply = can_reply;
            }

            public void setCan_reshare(boolean can_reshare) {
                this.can_reshare = can_reshare;
            }

            public void setContains_stitched_media_blocked_by_rm(boolean contains_stitched_media_blocked_by_rm) {
                this.contains_stitched_media_blocked_by_rm = contains_stitched_media_blocked_by_rm;
            }

            public void setCover_media(CoverMediaBean cover_media) {
                this.cover_media = cover_media;
            }

            public void setCreated_at(int created_at) {
                this.created_at = created_at;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setItems(List<ItemsBean> items) {
                this.items = items;
            }

            public void setLatest_reel_media(int latest_reel_media) {
                this.latest_reel_media = latest_reel_media;
            }

            public void setMedia_count(int media_count) {
                this.media_count = media_count;
            }

            public void setPrefetch_count(int prefetch_count) {
                this.prefetch_count = prefetch_count;
            }

            public void setReel_type(String reel_type) {
                this.reel_type = reel_type;
            }

            /**
             * Accepts any object, including null, with no type check; the matching getter returns
             * exactly what was stored.
             */
            public void setSeen(Object seen) {
                this.seen = seen;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUser(UserBean user) {
                this.user = user;
            }

            /**
             * Owner of the reel at archive-day level. It has fewer fields than UserBeanX, the
             * per-item user type, and although several field names match, the two classes are
             * unrelated types and cannot be assigned to each other.
             */
            public static class UserBean {
                private String profile_pic_id;
                private String profile_pic_url;
                private String username;
                /**
                 * is_private and is_verified default to false, so false can mean either a real
                 * false or a value that was never set.
                 */
                private boolean is_private;
                private boolean is_verified;
                private String full_name;

                public String getFull_name() {
                    return full_name;
                }

                public String getProfile_pic_id() {
                    return profile_pic_id;
                }

                public String getProfile_pic_url() {
                    return profile_pic_url;
                }

                public String getUsername() {
                    return username;
                }

                public boolean isIs_private() {
                    return is_private;
                }

                public boolean isIs_verified() {
                    return is_verified;
                }

                public void setFull_name(String full_name) {
                    this.full_name = full_name;
                }

                public void setIs_private(boolean is_private) {
                    this.is_private = is_private;
                }

                public void setIs_verified(boolean is_verified) {
                    this.is_verified = is_verified;
                }

                public void setProfile_pic_id(String profile_pic_id) {
                    this.profile_pic_id = profile_pic_id;
                }

                public void setProfile_pic_url(String profile_pic_url) {
                    this.profile_pic_url = profile_pic_url;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }

            /**
             * Cover picture for the reel: a media id, one cropped image version, and a crop
             * rectangle whose structure has no declared type.
             */
            public static class CoverMediaBean {
                private String media_id;
                private CroppedImageVersionBean cropped_image_version;
                /**
                 * Typed as Object because no fixed shape is declared; consumers have to inspect
                 * its runtime type before using it.
                 */
                private Object crop_rect;

                public Object getCrop_rect() {
                    return crop_rect;
                }

                public CroppedImageVersionBean getCropped_image_version() {
                    return cropped_image_version;
                }

                public String getMedia_id() {
                    return media_id;
                }

                public void setCrop_rect(Object crop_rect) {
                    this.crop_rect = crop_rect;
                }

                public void setCropped_image_version(CroppedImageVersionBean cropped_image_version) {
                    this.cropped_image_version = cropped_image_version;
                }

                public void setMedia_id(String media_id) {
                    this.media_id = media_id;
                }

                /**
                 * Size and address of one cropped cover image. Height and width read 0 when never
                 * set, so an aspect-ratio calculation must guard against dividing by zero. With
                 * width 1080 and height 1920, integer division 1080 / 1920 gives 0, so at least
                 * one operand must be cast to double to get 0.5625.
                 */
                public static class CroppedImageVersionBean {
                    private int height;
                    private String url;
                    private int width;

                    public int getHeight() {
                        return height;
                    }

                    public String getUrl() {
                        return url;
                    }

                    public int getWidth() {
                        return width;
                    }

                    public void setHeight(int height) {
                        this.height = height;
                    }

                    public void setUrl(String url) {
                        this.url = url;
                    }

                    public void setWidth(int width) {
                        this.width = width;
                    }
                }
            }

            /**
             * One story item: identifiers, flags, timestamps, viewer counts, the posting user, a
             * tag wrapper and image candidates. Like the reel level, missing primitives read as 0
             * or false and missing objects or lists read as null.
             */
            public static class ItemsBean {
                private boolean can_reshare;
                private boolean can_viewer_save;
                private String boosted_status;
                private Object caption;
                private boolean caption_is_edited;
                private double caption_position;
                private String client_cache_key;
                private String code;
                /**
                 * A primitive long, so it reads 0 when absent, while taken_at below is a boxed
                 * Long that reads null. The two need different checks for a missing value.
                 */
                private long device_timestamp;
                private FbUserTagsBean fb_user_tags;
                private int filter_type;
                /**
                 * Held as an int rather than a boolean, so code testing it compares against a
                 * number instead of using it directly as a condition.
                 */
                private int has_shared_to_fb;
                private List<String> highlight_reel_ids;
                private String id;
                private ImageVersions2Bean image_versions2;
                private boolean is_reel_media;
                /**
                 * An int code whose values are not interpreted anywhere in this class; any
                 * branching on it happens in the code that reads it.
                 */
                private int media_type;
                private String organic_tracking_token;
                private int original_height;
                private int original_width;
                private boolean photo_of_you;
                private UserBeanX user;
                /**
                 * Stored separately from viewer_count and from the viewers list, and nothing here
                 * keeps the three in step, so a total of 10 alongside a list of 2 is accepted as
                 * is.
                 */
                private int total_viewer_count;
                /**
                 * Boxed so it can be null. Assigning getTaken_at() to a primitive long unboxes it
                 * and throws NullPointerException when no value was set.
                 */
                private Long taken_at;
                private boolean show_one_tap_fb_share_tooltip;
                private int timezone_offset;
                private boolean supports_reel_reactions;
                private boolean story_is_saved_to_archive;
                private int viewer_count;
                /**
                 * Untyped like the other Object fields; a caller paging through viewers has to
                 * cast it to whatever shape it actually holds.
                 */
                private Object viewer_cursor;
                /**
                 * Declared with a wildcard element type, so elements come out as Object and need a
                 * cast that nothing here checks.
                 */
                private List<?> multi_author_reel_names;
                /**
                 * Same wildcard typing as above. The getter returns the stored reference, so this
                 * list can be null and its elements carry no declared type.
                 */
                private List<?> viewers;

                public String getBoosted_status() {
                    return boosted_status;
                }

                public Object getCaption() {
                    return caption;
                }

                public double getCaption_position() {
                    return caption_position;
                }

                public String getClient_cache_key() {
                    return client_cache_key;
                }

                public String getCode() {
                    return code;
                }

                public long getDevice_timestamp() {
                    return device_timestamp;
                }

                public FbUserTagsBean getFb_user_tags() {
                    return fb_user_tags;
                }

                public int getFilter_type() {
                    return filter_type;
                }

                public int getHas_shared_to_fb() {
                    return has_shared_to_fb;
                }

                public List<String> getHighlight_reel_ids() {
                    return highlight_reel_ids;
                }

                public String getId() {
                    return id;
                }

                public ImageVersions2Bean getImage_versions2() {
                    return image_versions2;
                }

                public int getMedia_type() {
                    return media_type;
                }

                public String getOrganic_tracking_token() {
                    return organic_tracking_token;
                }

                public int getOriginal_height() {
                    return original_height;
                }

                public int getOriginal_width() {
                    return original_width;
                }

                public UserBeanX getUser() {
                    return user;
                }

                public int getTotal_viewer_count() {
                    return total_viewer_count;
                }

                /**
                 * Can return null; see the note on the field before unboxing.
                 */
                public Long getTaken_at() {
                    return taken_at;
                }

                public int getTimezone_offset() {
                    return timezone_offset;
                }

                public int getViewer_count() {
                    return viewer_count;
                }

                public Object getViewer_cursor() {
                    return viewer_cursor;
                }

                public List<?> getMulti_author_reel_names() {
                    return multi_author_reel_names;
                }

                /**
                 * Returns the stored list itself, not a copy, so changes made through it show up
                 * in this item.
                 */
                public List<?> getViewers() {
                    return viewers;
                }

                public boolean isCan_reshare() {
                    return can_reshare;
                }

                public boolean isCan_viewer_save() {
                    return can_viewer_save;
                }

                public boolean isCaption_is_edited() {
                    return caption_is_edited;
                }

                public boolean isIs_reel_media() {
                    return is_reel_media;
                }

                public boolean isPhoto_of_you() {
                    return photo_of_you;
                }

                public boolean isShow_one_tap_fb_share_tooltip() {
                    return show_one_tap_fb_share_tooltip;
                }

                public boolean isStory_is_saved_to_archive() {
                    return story_is_saved_to_archive;
                }

                public boolean isSupports_reel_reactions() {
                    return supports_reel_reactions;
                }

                public void setBoosted_status(String boosted_status) {
                    this.boosted_status = boosted_status;
                }

                public void setCan_reshare(boolean can_reshare) {
                    this.can_reshare = can_reshare;
                }

                public void setCan_viewer_save(boolean can_viewer_save) {
                    this.can_viewer_save = can_viewer_save;
                }

                public void setCaption(Object caption) {
                    this.caption = caption;
                }

                public void setCaption_is_edited(boolean caption_is_edited) {
                    this.caption_is_edited = caption_is_edited;
                }

                public void setCaption_position(double caption_position) {
                    this.caption_position = caption_position;
                }

                public void setClient_cache_key(String client_cache_key) {
                    this.client_cache_key = client_cache_key;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public void setDevice_timestamp(long device_timestamp) {
                    this.device_timestamp = device_timestamp;
                }

                public void setFb_user_tags(FbUserTagsBean fb_user_tags) {
                    this.fb_user_tags = fb_user_tags;
                }

                public void setFilter_type(int filter_type) {
                    this.filter_type = filter_type;
                }

                public void setHas_shared_to_fb(int has_shared_to_fb) {
                    this.has_shared_to_fb = has_shared_to_fb;
                }

                public void setHighlight_reel_ids(List<String> highlight_reel_ids) {
                    this.highlight_reel_ids = highlight_reel_ids;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setImage_versions2(ImageVersions2Bean image_versions2) {
                    this.image_versions2 = image_versions2;
                }

                public void setIs_reel_media(boolean is_reel_media) {
                    this.is_reel_media = is_reel_media;
                }

                public void setMedia_type(int media_type) {
                    this.media_type = media_type;
                }

                public void setMulti_author_reel_names(List<?> multi_author_reel_names) {
                    this.multi_author_reel_names = multi_author_reel_names;
                }

                public void setOrganic_tracking_token(String organic_tracking_token) {
                    this.organic_tracking_token = organic_tracking_token;
                }

                public void setOriginal_height(int original_height) {
                    this.original_height = original_height;
                }

                public void setOriginal_width(int original_width) {
                    this.original_width = original_width;
                }

                public void setPhoto_of_you(boolean photo_of_you) {
                    this.photo_of_you = photo_of_you;
                }

                public void setShow_one_tap_fb_share_tooltip(boolean show_one_tap_fb_share_tooltip) {
                    this.show_one_tap_fb_share_tooltip = show_one_tap_fb_share_tooltip;
                }

                public void setStory_is_saved_to_archive(boolean story_is_saved_to_archive) {
                    this.story_is_saved_to_archive = story_is_saved_to_archive;
                }

                public void setSupports_reel_reactions(boolean supports_reel_reactions) {
                    this.supports_reel_reactions = supports_reel_reactions;
                }

                public void setTaken_at(Long taken_at) {
                    this.taken_at = taken_at;
                }

                public void setTimezone_offset(int timezone_offset) {
                    this.timezone_offset = timezone_offset;
                }

                public void setTotal_viewer_count(int total_viewer_count) {
                    this.total_viewer_count = total_viewer_count;
                }

                public void setUser(UserBeanX user) {
                    this.user = user;
                }

                public void setViewer_count(int viewer_count) {
                    this.viewer_count = viewer_count;
                }

                public void setViewer_cursor(Object viewer_cursor) {
                    this.viewer_cursor = viewer_cursor;
                }

                /**
                 * Stores the caller's list without copying, so later changes the caller makes to
                 * that list are visible through getViewers.
                 */
                public void setViewers(List<?> viewers) {
                    this.viewers = viewers;
                }

                /**
                 * Per-item user with more fields than UserBean, including the account settings
                 * strings and the insight flags; it is a separate class, so converting between the
                 * two means copying fields one by one.
                 */
                public static class UserBeanX {
                    private String profile_pic_id;
                    private String profile_pic_url;
                    private String username;
                    private String full_name;
                    private boolean is_private;
                    private boolean is_verified;
                    private boolean is_unpublished;
                    /**
                     * Stored as a String, not a boolean; its possible values are not interpreted
                     * in this class.
                     */
                    private String reel_auto_archive;
                    private boolean can_boost_post;
                    /**
                     * Another free-form String setting with no validation here; any value,
                     * including null, is stored unchanged.
                     */
                    private String allowed_commenter_type;
                    private boolean can_see_organic_insights;
                    private boolean show_insights_terms;
                    private boolean has_anonymous_profile_picture;

                    public String getAllowed_commenter_type() {
                        return allowed_commenter_type;
                    }

                    public String getFull_name() {
                        return full_name;
                    }

                    public String getProfile_pic_id() {
                        return profile_pic_id;
                    }

                    public String getProfile_pic_url() {
                        return profile_pic_url;
                    }

                    public String getReel_auto_archive() {
                        return reel_auto_archive;
                    }

                    public String getUsername() {
                        return username;
                    }

                    public boolean isCan_boost_post() {
                        return can_boost_post;
                    }

                    public boolean isCan_see_organic_insights() {
                        return can_see_organic_insights;
                    }

                    public boolean isHas_anonymous_profile_picture() {
                        return has_anonymous_profile_picture;
                    }

                    public boolean isIs_private() {
                        return is_private;
                    }

                    public boolean isIs_unpublished() {
                        return is_unpublished;
                    }

                    public boolean isIs_verified() {
                        return is_verified;
                    }

                    public boolean isShow_insights_terms() {
                        return show_insights_terms;
                    }

                    public void setAllowed_commenter_type(String allowed_commenter_type) {
                        this.allowed_commenter_type = allowed_commenter_type;
                    }

                    public void setCan_boost_post(boolean can_boost_post) {
                        this.can_boost_post = can_boost_post;
                    }

                    public void setCan_see_organic_insights(boolean can_see_organic_insights) {
                        this.can_see_organic_insights = can_see_organic_insights;
                    }

                    public void setFull_name(String full_name) {
                        this.full_name = full_name;
                    }

                    public void setHas_anonymous_profile_picture(boolean has_anonymous_profile_picture) {
                        this.has_anonymous_profile_picture = has_anonymous_profile_picture;
                    }

                    public void setIs_private(boolean is_private) {
                        this.is_private = is_private;
                    }

                    public void setIs_unpublished(boolean is_unpublished) {
                        this.is_unpublished = is_unpublished;
                    }

                    public void setIs_verified(boolean is_verified) {
                        this.is_verified = is_verified;
                    }

                    public void setProfile_pic_id(String profile_pic_id) {
                        this.profile_pic_id = profile_pic_id;
                    }

                    public void setProfile_pic_url(String profile_pic_url) {
                        this.profile_pic_url = profile_pic_url;
                    }

                    public void setReel_auto_archive(String reel_auto_archive) {
                        this.reel_auto_archive = reel_auto_archive;
                    }

                    public void setShow_insights_terms(boolean show_insights_terms) {
                        this.show_insights_terms = show_insights_terms;
                    }

                    public void setUsername(String username) {
                        this.username = username;
                    }
                }

                /**
                 * Wraps a single untyped list named in. It is null when never set, not empty, and
                 * its elements come out as Object.
                 */
                public static class FbUserTagsBean {
                    private List<?> in;

                    public List<?> getIn() {
                        return in;
                    }

                    public void setIn(List<?> in) {
                        this.in = in;
                    }
                }

                /**
                 * Holds the image candidates for an item in the order they were set. Nothing here
                 * sorts them or picks one, so choosing a size (say the widest) is left to callers,
                 * which must handle a null or empty list.
                 */
                public static class ImageVersions2Bean {
                    private List<CandidatesBean> candidates;

                    public List<CandidatesBean> getCandidates() {
                        return candidates;
                    }

                    public void setCandidates(List<CandidatesBean> candidates) {
                        this.candidates = candidates;
                    }

                    /**
                     * Same three fields as CroppedImageVersionBean but a distinct class, so the
                     * two are not interchangeable types. Width and height read 0 when never set,
                     * so compare sizes with that in mind.
                     */
                    public static class CandidatesBean {
                        private int height;
                        private String url;
                        private int width;

                        public int getHeight() {
                            return height;
                        }

                        public String getUrl() {
                            return url;
                        }

                        public int getWidth() {
                            return width;
                        }

                        public void setHeight(int height) {
                            this.height = height;
                        }

                        public void setUrl(String url) {
                            this.url = url;
                        }

                        public void setWidth(int width) {
                            this.width = width;
                        }
                    }
                }
            }
        }
    }
}
