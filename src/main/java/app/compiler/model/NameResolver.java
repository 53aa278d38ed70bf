package app.compiler.model;

import names.DeclarationId;

public interface NameResolver {
    /**
     * Looks up the {@link ResolvedDeclaration} for {@code descriptor}.
     */
    ResolvedDeclaration resolve(DeclarationId descriptor);
}
