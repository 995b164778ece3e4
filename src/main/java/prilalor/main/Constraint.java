package prilalor.main;

// 约束
public interface Constraint {
}
