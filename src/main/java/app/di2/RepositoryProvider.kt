/*
 * Implements UseCases by building each object it overrides around one result of a
 * RepositoryFactory method, grouped here by which factory method feeds them. Properties with
 * initializers are built once, in source order, while the provider is being constructed, so each
 * later read returns the same object. Properties with getters build a fresh object, and call the
 * factory method again, on every read. Beyond the factory, the provider keeps only the
 * ApplicationLanguages it receives, which only backupRepository uses.
 */
package app.di2

import app.catalog.ApplicationLanguages
import app.data.RepositoryFactory
import app.domain.*
import app.gateway.RepositoryProxy
import kotlinx.coroutines.MainScope

/**
 * Both constructor arguments must be usable at construction, because the eager properties below
 * call factory methods while the constructor is still running.
 */
class RepositoryProvider(
    private val repositories: RepositoryFactory,
    private val applicationLanguageRepo: ApplicationLanguages
) : UseCases {
    /**
     * The objects built from l(), and likewise each later block fed by g(), o(), n(), i(), e(),
     * c(), m() and a(), each receive the result of a separate call; whether those calls return one
     * shared object is up to the factory.
     */
    override val signUpUseCase: SignUpUseCase = SignUpUseCase(repositories.l())
    override val signUpActivationUseCase: SignUpActivationUseCase =
        SignUpActivationUseCase(repositories.l())
    override val tempFileRepository: TempFileRepository = TempFileRepository(repositories.l())
    /**
     * Takes no arguments, so it depends on neither constructor parameter.
     */
    override val countryRule: CountryRule = CountryRule()
    override val userAccountUseCase: UserAccountUseCase = UserAccountUseCase(repositories.l())

    override val notificationsUseCase: NotificationsUseCase = NotificationsUseCase(repositories.g())
    override val notificationSubscribeUseCase: NotificationSubscribeUseCase =
        NotificationSubscribeUseCase(repositories.g())
    override val notificationUnsubscribeUseCase: NotificationUnsubscribeUseCase =
        NotificationUnsubscribeUseCase(repositories.g())

    override val messageDetailsUseCase: MessageDetailsUseCase = MessageDetailsUseCase(repositories.o())
    override val messageTranslationUseCase: MessageTranslationUseCase =
        MessageTranslationUseCase(repositories.o())
    override val messageCountUseCase: MessageCountUseCase = MessageCountUseCase(repositories.o())
    override val messagesListUseCase: MessagesListUseCase = MessagesListUseCase(repositories.o())
    override val messageStatusUseCase: MessageStatusUseCase = MessageStatusUseCase(repositories.o())

    override val countryCodesUseCase: CountryCodesUseCase = CountryCodesUseCase(repositories.n())
    override val networkRepository: NetworkRepository = NetworkRepository(repositories.n())
    override val preferencesRepository: PreferencesRepository = PreferencesRepository(repositories.n())

    override val shippingDetailsUseCase: ShippingDetailsUseCase = ShippingDetailsUseCase(repositories.i())
    override val shippingFormUseCase: ShippingFormUseCase = ShippingFormUseCase(repositories.i())
    override val shippingCarriersUseCase: ShippingCarriersUseCase =
        ShippingCarriersUseCase(repositories.i())
    override val shippingOrderUseCase: ShippingOrderUseCase = ShippingOrderUseCase(repositories.i())
    override val shippingQuotationUseCase: ShippingQuotationUseCase =
        ShippingQuotationUseCase(repositories.i())
    override val storageRepository: StorageRepository = StorageRepository(repositories.i())

    override val contactUsUseCase: ContactUsUseCase = ContactUsUseCase(repositories.e())
    override val metadataRepository: MetadataRepository = MetadataRepository(repositories.e())

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this construction
     * happens after metadataRepository and before pageRepository is built.
     */
    init {
        // Constructed but not kept
        ImportRepository(repositories.e())
    }

    override val pageRepository: PageRepository = PageRepository(repositories.e())

    override val cacheValidityChecker: CacheValidityChecker = CacheValidityChecker(repositories.c())
    override val licenseRepository: LicenseRepository = LicenseRepository(repositories.c())
    override val deleteItemUseCase: DeleteItemUseCase = DeleteItemUseCase(repositories.c())
    override val itemExistsUseCase: ItemExistsUseCase = ItemExistsUseCase(repositories.c())
    override val activateItemUseCase: ActivateItemUseCase = ActivateItemUseCase(repositories.c())

    override val itemListUseCase: ItemListUseCase = ItemListUseCase(repositories.m())

    override val searchHistoryRepository: SearchHistoryRepository =
        SearchHistoryRepository(repositories.a())
    override val currentUserUseCase: CurrentUserUseCase = CurrentUserUseCase(repositories.a())
    override val downloadRepository: DownloadRepository = DownloadRepository(repositories.a())

    // The following are created anew on each access
    override val dealerSearchUseCase: DealerSearchUseCase
        get() = DealerSearchUseCase(repositories.k())
    /**
     * Two reads of any getter property here give distinct objects, so state held by one instance
     * is not visible through a later read; callers that need continuity must keep the reference
     * they got.
     */
    override val appVersionCheckUseCase: AppVersionCheckUseCase
        get() = AppVersionCheckUseCase(repositories.j())
    override val dealerLoader: DealerLoader
        get() = DealerLoader(repositories.k())
    override val filterLoader: FilterLoader
        get() = FilterLoader(repositories.k())
    override val shareLinkRepository: ShareLinkRepository
        get() = ShareLinkRepository(repositories.j())
    /**
     * The only property that also uses applicationLanguageRepo, which is passed alongside the
     * result of d().
     */
    override val backupRepository: BackupRepository
        get() = BackupRepository(repositories.d(), applicationLanguageRepo)
    override val syncStateRepository: SyncStateRepository
        get() = SyncStateRepository(repositories.k())
    override val clearLocalDataUseCase: ClearLocalDataUseCase
        get() = ClearLocalDataUseCase(repositories.b())
    override val exportRepository: ExportRepository
        get() = ExportRepository(repositories.k())
    override val dealerSearcher: DealerSearcher
        get() = DealerSearcher(repositories.k())
    /**
     * Takes no arguments, yet a new instance is still built on each read.
     */
    override val optionsPriceCalculator: OptionsPriceCalculator
        get() = OptionsPriceCalculator()
    /**
     * Each read also calls MainScope() again, along with repositories.b().
     */
    override val debouncedSearch: DebouncedSearch
        get() = DebouncedSearch(repositories.b(), MainScope())
    override val dealerStatusUseCase: DealerStatusUseCase
        get() = DealerStatusUseCase(repositories.k())
    /**
     * Wraps the result of h(), which no other property here uses.
     */
    override val repositoryProxy: RepositoryProxy
        get() = RepositoryProxy(repositories.h())
    override val syncRepository: SyncRepository
        get() = SyncRepository()
}
