/*
 * Stand-in for the badge-view library's Badge (q.rorbin.badgeview), because no registry here serves
 * it. Only a type: the project's tabs show their badges in their own views and hand out none.
 */
package q.rorbin.badgeview;

public interface Badge {
}
