package unnamed;

/** What a job holds for its link to a parent job; null while it has no parent. */
public interface JobState {
}
